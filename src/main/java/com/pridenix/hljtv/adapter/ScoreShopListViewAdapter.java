/*
 * Reuses the row views of ScoreShopGridViewAdapter in a list. Each whole row opens
 * PointsPrizeDetailActivity with the item's id as "shopId".
 */
package com.pridenix.hljtv.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.pridenix.hljtv.activity.interactive.mall.PointsPrizeDetailActivity;
import com.pridenix.hljtv.util.FlyUtil;

/**
 * 积分商城的商品列表:一行一件商品(同网格的格子),点击打开奖品详情
 */
public class ScoreShopListViewAdapter extends ScoreShopGridViewAdapter {
	private Context context;

	public ScoreShopListViewAdapter(Context context) {
		super(context, null);
		// The context is also kept here, to start the detail activity.
		this.context = context;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		View v = super.getView(position, contentView, parent);
		// A new listener is set on every getView call, so a recycled row always opens the item at
		// its current position.
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, PointsPrizeDetailActivity.class);
				intent.putExtra("shopId", getList().get(position).getId());
				FlyUtil.intentForward(context, intent);
			}
		});
		return v;
	}
}
