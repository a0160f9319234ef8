/*
 * Grid adapter for Info items. Each cell inflates home_grid_item and shows the item's title and,
 * when pictures are enabled, its image loaded by FinalBitmap from the access URL. setList replaces
 * the list and refreshes the grid; a null list shows no cells.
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
import com.pridenix.hljtv.beans.Info;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 二级列表中"九宫格"分组的适配器:每格一条新闻的图片和标题
 */
public class ExpandGridViewAdater extends BaseAdapter {

	private List<Info> list;
	private LayoutInflater inflater;
	private FinalBitmap fb;

	public ExpandGridViewAdater(Context context) {
		inflater = LayoutInflater.from(context);
		fb = FinalBitmap.create(context);
	}

	public void setList(List<Info> list) {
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
		// Cells are recycled, but the child views are looked up on every call because no holder is
		// kept.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.home_grid_item, null);
		}
		ImageView pic = (ImageView) convertView.findViewById(R.id.iv_grid_icon);
		TextView title = (TextView) convertView.findViewById(R.id.tv_grid_title);
		title.setText(list.get(position).getTitle());
		// When pictures are off, the default square is set explicitly. This also replaces any
		// picture left on a recycled cell.
		if (FlyApplication.isShowPic) {
			fb.display(pic, list.get(position).getAccessUrl());
		} else {
			pic.setImageResource(R.drawable.default_square);
		}
		return convertView;
	}
}
