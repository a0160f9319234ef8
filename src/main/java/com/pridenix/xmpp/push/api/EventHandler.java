package com.pridenix.xmpp.push.api;

public interface EventHandler {

    /**
     * 网络改变的事件处理类
     * 包括有网变为无网 无网变为有网 以及 Wi-Fi 网切换为4g
     */
	public void onNetChange();
	
}
