/*
 * Stand-in for SecondKillActivity of the maker's store module (com.pridenix.sinostore.activity), which no
 * registry serves: the flash sale (HomeBannerAdapter shopType 2; extras id, activityId). Shows what
 * StoreActivity shows.
 */
package com.pridenix.sinostore.activity;

public class SecondKillActivity extends StoreActivity {

	public SecondKillActivity() {
		super("秒杀");
	}
}
