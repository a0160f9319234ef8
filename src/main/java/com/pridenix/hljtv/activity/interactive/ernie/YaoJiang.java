/*
 * Result of one shake, built on BaseVo's code and message. Read money first, since its note says
 * an empty value means a physical prize rather than points.
 */
package com.pridenix.hljtv.activity.interactive.ernie;

import com.pridenix.hljtv.activity.interactive.BaseVo;

/**
 * 摇一摇结果
 */
public class YaoJiang extends BaseVo {

	private String money;// 积分，为空时是实物奖品
	private String prize_id;
	private String insert_id;// 可兑换的奖品id

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getPrize_id() {
		return prize_id;
	}

	public void setPrize_id(String prize_id) {
		this.prize_id = prize_id;
	}

	public String getInsert_id() {
		return insert_id;
	}

	public void setInsert_id(String insert_id) {
		this.insert_id = insert_id;
	}

}
