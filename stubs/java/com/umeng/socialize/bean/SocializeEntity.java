/*
 * Stand-in for Umeng share (com.umeng.socialize), which no registry serves: the entity handed to
 * onComplete. The callers never read it, so it holds nothing.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
