/*
 * Grid adapter for IndexButtonVo buttons. Each cell inflates home_grid_item with the button's
 * title and, when pictures are enabled, its icon loaded by FinalBitmap from the access URL.
 * setData replaces the list and refreshes the grid. The list is null until then, so getCount
 * returns 0.
 */
package com.pridenix.hljtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.beans.IndexButtonVo;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * 首页特色服务(导航按钮)的适配器:每格一个图标和名称,点击由HomeLabelFramgent按type跳转
 */
public class HomeBannerNavigationAdapter extends BaseAdapter {

	private ArrayList<IndexButtonVo> list;
	private LayoutInflater inflater;
	private FinalBitmap fb;

	public HomeBannerNavigationAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		fb = FinalBitmap.create(context);
	}

	public void setData(ArrayList<IndexButtonVo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Cells are recycled, and the icon and title views are looked up again on every call.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.home_grid_item, null);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.iv_grid_icon);
		TextView title = (TextView) convertView.findViewById(R.id.tv_grid_title);
		title.setText(list.get(position).getTitle());
		// With pictures off, the default square replaces any icon a recycled cell still shows.
		if (FlyApplication.isShowPic) {
			fb.display(icon, list.get(position).getAccessUrl());
		} else {
			icon.setImageResource(R.drawable.default_square);
		}
		return convertView;
	}
}
