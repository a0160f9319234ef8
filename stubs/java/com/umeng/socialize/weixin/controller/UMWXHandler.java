/*
 * Stand-in for Umeng share (com.umeng.socialize), which no registry serves: the WeChat handler (see
 * UMSsoHandler), made with the WeChat app id and secret, for friends or, after setToCircle(true), for
 * moments.
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void setToCircle(boolean toCircle) {
	}
}
