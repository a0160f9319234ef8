/*
 * Declares two setup hooks: widget initialization and listener wiring.
 */
package com.pridenix.hljtv.activity.interactive;

public interface IBase {
	public void init();
	public void showListener();
	
}
