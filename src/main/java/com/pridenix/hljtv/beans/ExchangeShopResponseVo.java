/*
 * Result of a points exchange, adding the remaining balance as text to RootVo's fields.
 */
package com.pridenix.hljtv.beans;

/**
 * 积分兑换结果
 */
public class ExchangeShopResponseVo extends RootVo {

	private String jifen;// 剩余积分

	public String getJifen() {
		return jifen;
	}

	public void setJifen(String jifen) {
		this.jifen = jifen;
	}

}
