/*
 * Stand-in for Umeng share (com.umeng.socialize), which no registry serves: hands each caller its own
 * UMSocialService.
 */
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.RequestType;

public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		return new UMSocialService();
	}
}
