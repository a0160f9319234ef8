/*
 * Adds nothing to MyViewPagerAdapter; the pages are the given views in order.
 */
package com.pridenix.hljtv.adapter;

import android.view.View;

import java.util.List;

/**
 * 奖品详情的推荐奖品页(每页一行3个),即页面固定的View适配器
 */
public class RelevantePrizeViewPagerAdapter extends MyViewPagerAdapter {

	public RelevantePrizeViewPagerAdapter(List<View> views) {
		super(views);
	}
}
