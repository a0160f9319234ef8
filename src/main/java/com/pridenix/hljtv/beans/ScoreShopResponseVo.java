/*
 * Holds two lists on top of RootVo: lunbo of PrizeBannerVo and shangpin of PrizeVo. It also holds
 * two strings, jifen and has_next. Every field has a plain getter and setter with no checks.
 */
package com.pridenix.hljtv.beans;

import java.util.List;

/**
 *积分商城vo
 */
public class ScoreShopResponseVo extends RootVo{
	
	private List<PrizeBannerVo> lunbo;
	/**
	 * has_next is text, not a boolean, so callers must compare its string value. Its underscore
	 * carries into the names getHas_next and setHas_next.
	 */
	private String jifen,has_next;
	private List<PrizeVo> shangpin;
	public String getJifen() {
		return jifen;
	}
	public void setJifen(String jifen) {
		this.jifen = jifen;
	}
	public String getHas_next() {
		return has_next;
	}
	public void setHas_next(String has_next) {
		this.has_next = has_next;
	}
	public List<PrizeBannerVo> getLunbo() {
		return lunbo;
	}
	public void setLunbo(List<PrizeBannerVo> lunbo) {
		this.lunbo = lunbo;
	}
	public List<PrizeVo> getShangpin() {
		return shangpin;
	}
	public void setShangpin(List<PrizeVo> shangpin) {
		this.shangpin = shangpin;
	}
	
}
