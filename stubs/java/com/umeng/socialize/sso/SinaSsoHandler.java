/*
 * Stand-in for Umeng share (com.umeng.socialize), which no registry serves: the Sina Weibo sign-in handler
 * (see UMSsoHandler).
 */
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
