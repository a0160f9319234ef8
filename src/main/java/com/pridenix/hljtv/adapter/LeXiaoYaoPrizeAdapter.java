/*
 * List adapter that shows one text row per IntruductionVo, taken from getJieshao and placed in a
 * lexiaoyao_prize_item layout. The list is null until setList is called, so the count is 0.
 */
package com.pridenix.hljtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.beans.IntruductionVo;

import java.util.List;

/**
 * 乐逍遥 活动介绍(奖品说明)列表
 */
public class LeXiaoYaoPrizeAdapter extends BaseAdapter {

	private Context context;
	private List<IntruductionVo> list;

	public LeXiaoYaoPrizeAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<IntruductionVo> list) {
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
		if (convertView == null) {
			// New rows are inflated from the context; recycled rows are reused as they are and
			// only get new text.
			convertView = LayoutInflater.from(context).inflate(R.layout.lexiaoyao_prize_item, null);
		}
		((TextView) convertView.findViewById(R.id.tv)).setText(list.get(position).getJieshao());
		return convertView;
	}
}
