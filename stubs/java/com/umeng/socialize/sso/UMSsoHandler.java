/*
 * Stand-in for Umeng share (com.umeng.socialize), which no registry serves: the platform sign-in handlers
 * that ShareAbstractActivity sets up. The stand-in signs in nowhere and starts no sign-in screen, so
 * adding a handler and passing it a screen's result do nothing.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

	public void addToSocialSDK() {
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
