/*
 * Stand-in for Umeng share (com.umeng.socialize), which no registry serves: the listener type that
 * UMSocialService.registerListener takes (SocializeListeners.SnsPostListener is one).
 */
package com.umeng.socialize.bean;

public class CallbackConfig {

	public interface ICallbackListener {
	}
}
