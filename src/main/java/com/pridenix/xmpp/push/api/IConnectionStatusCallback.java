/*
 * Callback receiving a connection state code and a text reason for it.
 */
package com.pridenix.xmpp.push.api;

public interface IConnectionStatusCallback {
	
	public void connectionStatusChanged(int connectedState, String reason);
	
	
}
