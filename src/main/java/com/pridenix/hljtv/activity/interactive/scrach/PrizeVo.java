/*
 * Pairs an ljb count with a suiji string; unlike PrizeContentVo it neither extends BaseVo nor is
 * Serializable.
 */
package com.pridenix.hljtv.activity.interactive.scrach;

public class PrizeVo {

	private int ljb;
	private String suiji;
	
	
	public int getLjb() {
		return ljb;
	}
	public void setLjb(int ljb) {
		this.ljb = ljb;
	}
	public String getSuiji() {
		return suiji;
	}
	public void setSuiji(String suiji) {
		this.suiji = suiji;
	}
	
	
}
