/*
 * Callbacks for the host activity moving to the background and returning to the foreground.
 */
package com.pridenix.xmpp.push.api;

public interface BackPressHandler {

    /**
     * 进入后台运行
     */
	public void activityOnPause();
	
	/**
	 * 返回前台
	 */
	public void activityOnResume();
	
}
