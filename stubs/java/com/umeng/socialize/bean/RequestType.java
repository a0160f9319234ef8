/*
 * Stand-in for Umeng share (com.umeng.socialize), which no registry serves: the request type that
 * ShareAbstractActivity passes to UMServiceFactory.
 */
package com.umeng.socialize.bean;

public enum RequestType {
	SOCIAL
}
