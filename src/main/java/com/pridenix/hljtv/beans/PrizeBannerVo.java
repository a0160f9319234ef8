/*
 * One points-shop slide: id, image path, a type choosing where a tap goes and the outside address
 * used by one of the types.
 */
package com.pridenix.hljtv.beans;

/**
 * 积分商城轮播图
 */
public class PrizeBannerVo {

	private String id;
	private String tupian;// 图片（相对路径）
	/**
	 * Matched as a string; other values fall outside both listed cases.
	 */
	private String type;// 1商品详情 2外部链接
	private String dizhi;// 外部链接地址

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTupian() {
		return tupian;
	}

	public void setTupian(String tupian) {
		this.tupian = tupian;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDizhi() {
		return dizhi;
	}

	public void setDizhi(String dizhi) {
		this.dizhi = dizhi;
	}

}
