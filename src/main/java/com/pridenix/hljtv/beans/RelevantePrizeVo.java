/*
 * Keeps only id and liebiaotu, the same two names found in PrizeVo. It does not extend RootVo.
 */
package com.pridenix.hljtv.beans;

/**
 * 相关奖品
 */
public class RelevantePrizeVo {
	private String id, liebiaotu;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLiebiaotu() {
		return liebiaotu;
	}

	public void setLiebiaotu(String liebiaotu) {
		this.liebiaotu = liebiaotu;
	}
}
