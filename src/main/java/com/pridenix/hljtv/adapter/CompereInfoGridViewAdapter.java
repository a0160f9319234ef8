/*
 * Shows a fixed grid of five cells for CompereActivity, where the last cell is an add button and
 * the others show the rl_pic group. getView inflates or reuses a cell and calls init to look up
 * that cell's views into adapter fields. The visibility switch then works on those fields, so init
 * must run first. Tapping the add button calls the activity's initDialog. The cell count does not
 * depend on the stored list.
 */
package com.pridenix.hljtv.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.channel.CompereActivity;
import com.pridenix.hljtv.beans.CommendResule;

import java.util.List;

public class CompereInfoGridViewAdapter extends BaseAdapter implements
		View.OnClickListener {
	/**
	 * init overwrites these view fields on every getView, so they always refer to the cell bound
	 * most recently.
	 */
	private ImageView iv_compere_pic;
	private ImageView iv_delete_pic;
	private ImageView iv_add_pic;
	private LayoutInflater li;
	private RelativeLayout rl_pic;
	private CompereActivity activity;


	private List<CommendResule> list;

	public List<CommendResule> getList() {
		return list;
	}

	public void setList(List<CommendResule> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public CompereInfoGridViewAdapter(CompereActivity activity) {
		li = LayoutInflater.from(activity);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return 5;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		if (contentView == null) {
			contentView = li.inflate(R.layout.compere_info_pic_gridview_item,
					null);
		}
		init(position, contentView);
		int count = 4;
		// 最后一格显示添加图片按钮
		if (count < 8 && position == getCount() - 1) {
			iv_add_pic.setVisibility(View.VISIBLE);
			rl_pic.setVisibility(View.GONE);
		} else {
			iv_add_pic.setVisibility(View.GONE);
			rl_pic.setVisibility(View.VISIBLE);
		}
		return contentView;
	}

	private void init(int position, View view) {
		iv_compere_pic = ((ImageView) view.findViewById(R.id.iv_compere_pic));
		iv_delete_pic = ((ImageView) view.findViewById(R.id.iv_delete_pic));
		iv_add_pic = ((ImageView) view.findViewById(R.id.iv_add_pic));
		// The adapter itself is the listener, so onClick can tell cells apart only by view id, not
		// by position.
		iv_add_pic.setOnClickListener(this);
		rl_pic = ((RelativeLayout) view.findViewById(R.id.rl_pic));
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_add_pic:
			
			activity.initDialog();
			break;
		}
	}
}
