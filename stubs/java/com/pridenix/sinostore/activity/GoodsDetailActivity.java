/*
 * Stand-in for GoodsDetailActivity of the maker's store module (com.pridenix.sinostore.activity), which no
 * registry serves: the goods detail (HomeBannerAdapter shopType 3; extra goodsId). Shows what
 * StoreActivity shows.
 */
package com.pridenix.sinostore.activity;

public class GoodsDetailActivity extends StoreActivity {

	public GoodsDetailActivity() {
		super("商品详情");
	}
}
