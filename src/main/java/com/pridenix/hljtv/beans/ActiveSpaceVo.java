/*
 * Response wrapper holding one ActiveVo under activeSpace.
 */
package com.pridenix.hljtv.beans;

public class ActiveSpaceVo extends RootVo{

	private ActiveVo activeSpace;

	public ActiveVo getActiveSpace() {
		return activeSpace;
	}

	public void setActiveSpace(ActiveVo activeSpace) {
		this.activeSpace = activeSpace;
	}
	
}
