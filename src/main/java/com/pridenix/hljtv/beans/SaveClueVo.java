/*
 * Adds a single clueId string to RootVo. It stays null until setClueId runs.
 */
package com.pridenix.hljtv.beans;

public class SaveClueVo extends RootVo {
	private String clueId;

	public String getClueId() {
		return clueId;
	}

	public void setClueId(String clueId) {
		this.clueId = clueId;
	}

}
