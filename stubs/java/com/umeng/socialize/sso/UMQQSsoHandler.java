/*
 * Stand-in for Umeng share (com.umeng.socialize), which no registry serves: the QQ sign-in handler (see
 * UMSsoHandler), made with the QQ app id and key.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
	}
}
