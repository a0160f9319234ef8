/*
 * Stand-in for GoodsListActivity of the maker's store module (com.pridenix.sinostore.activity), which no
 * registry serves: the goods list (HomeBannerAdapter shopType 1; extras typeId, typeName, fromHomePage).
 * Shows what StoreActivity shows.
 */
package com.pridenix.sinostore.activity;

public class GoodsListActivity extends StoreActivity {

	public GoodsListActivity() {
		super("商品列表");
	}
}
