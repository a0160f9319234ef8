/*
 * Stand-in for FirstActivity of the maker's store module (com.pridenix.sinostore.activity), which no
 * registry serves: the store's start screen (InteractionFragment, HomeLabelFramgent, HomeBannerAdapter
 * shopType 4; no extras). Shows what StoreActivity shows.
 */
package com.pridenix.sinostore.activity;

public class FirstActivity extends StoreActivity {

	public FirstActivity() {
		super("商城首页");
	}
}
