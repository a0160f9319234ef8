/*
 * Response entity carrying a SysClueVo together with the isAttention and isCollect status flags.
 */
package com.pridenix.hljtv.beans;

/**
 * 爆料详情返回entity
 */
public class ClueDetailVo extends RootVo{

	/**
	 * The flags are strings, so compare them with equals rather than ==.
	 */
	private String isAttention;//1已关注
	private String isCollect;//已收藏
	private SysClueVo sysClue;

	public String getIsAttention() {
		return isAttention;
	}

	public void setIsAttention(String isAttention) {
		this.isAttention = isAttention;
	}

	public String getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}

	public SysClueVo getSysClue() {
		return sysClue;
	}

	public void setSysClue(SysClueVo sysClue) {
		this.sysClue = sysClue;
	}
	
}
