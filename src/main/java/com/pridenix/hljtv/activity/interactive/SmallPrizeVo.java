/*
 * Carries a single prize id on top of BaseVo. A fixed serialVersionUID keeps its serialized form's
 * version stable.
 */
package com.pridenix.hljtv.activity.interactive;

public class SmallPrizeVo extends BaseVo {
	
	private String prize_id;

	private static final long serialVersionUID = -94503659939782565L;

	public String getPrize_id() {
		return prize_id;
	}

	public void setPrize_id(String prize_id) {
		this.prize_id = prize_id;
	}
	

}
