/*
 * Fixed six-cell adapter for share targets. NAMES and ICONS are parallel arrays, and each cell is
 * a TextView built in code with its icon drawn above its name.
 */
package com.pridenix.hljtv.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.util.PxToDp;

/**
 * 分享窗的平台格子:顺序与 ShareAbstractActivity 的点击位置一致
 * (微信、朋友圈、新浪微博、QQ、QQ空间、腾讯微博)
 */
public class ShareAdapter extends BaseAdapter {
	/**
	 * NAMES and ICONS must keep the same length and order. getCount uses NAMES.length, so position
	 * i reads both arrays.
	 */
	private static final String[] NAMES = { "微信", "朋友圈", "新浪微博", "QQ", "QQ空间", "腾讯微博" };
	private static final int[] ICONS = { R.drawable.share_weixin, R.drawable.share_weixin_circle,
			R.drawable.share_sina, R.drawable.share_qq, R.drawable.share_qzone, R.drawable.share_tencent };
	private Context context;

	public ShareAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return NAMES.length;
	}

	@Override
	public String getItem(int position) {
		return NAMES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			// Gravity, colour and padding are set only when a cell is created; recycled cells keep
			// them and only get a new name and icon.
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(context.getResources().getColor(R.color.textBlack));
			tv.setPadding(0, PxToDp.dip2px(context, 10), 0, PxToDp.dip2px(context, 10));
		}
		tv.setText(NAMES[position]);
		// The icon goes in the top compound-drawable slot at its intrinsic size.
		tv.setCompoundDrawablesWithIntrinsicBounds(0, ICONS[position], 0, 0);
		return tv;
	}
}
