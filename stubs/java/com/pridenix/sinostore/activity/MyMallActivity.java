/*
 * Stand-in for MyMallActivity of the maker's store module (com.pridenix.sinostore.activity), which no
 * registry serves: the user's store page (PersonCenterActivity rl_shop; no extras). Shows what
 * StoreActivity shows.
 */
package com.pridenix.sinostore.activity;

public class MyMallActivity extends StoreActivity {

	public MyMallActivity() {
		super("我的商城");
	}
}
