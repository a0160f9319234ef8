/*
 * Fills news-list rows with an icon, a title and an intro taken from LNewsInfoResultVo items.
 * setList replaces the data and triggers a redraw; getView reuses or inflates the row and hands it
 * to init, which finds the three widgets again and binds the item at that position. The icon loads
 * from the item's access URL through FinalBitmap, and only when pictures are enabled app-wide.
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
import com.pridenix.hljtv.beans.LNewsInfoResultVo;
import com.pridenix.hljtv.util.calendar.StringUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ListenNewsSubListViewAdapter extends BaseAdapter{
	private LayoutInflater li;
	private ImageView iv_listen_icon;
	private TextView tv_listen_tittle,tv_listen_content;
	private List<LNewsInfoResultVo> list;
	
	public void setList(List<LNewsInfoResultVo> list) {
		this.list = list;
		// The qualified this refers to this same adapter, so this is an ordinary
		// notifyDataSetChanged call.
		ListenNewsSubListViewAdapter.this.notifyDataSetChanged();
	}

	public ListenNewsSubListViewAdapter(Context context) {
		li = LayoutInflater.from(context);
		fb = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is not called until setList supplies data.
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup arg2) {
		// Only a missing convertView causes inflation; a recycled row keeps its layout and is
		// simply rebound by init.
		if (contentView == null) {
			contentView = li.inflate(R.layout.listen_news_listview_item, null);
		}
		init(position, contentView);
		return contentView;
	}
/**
 * 初始化模型
 * @param position
 * @param v
 */
	private void init(int position, View v){
		iv_listen_icon = (ImageView) v.findViewById(R.id.iv_listen_icon);
		tv_listen_tittle = (TextView) v.findViewById(R.id.tv_listen_tittle);
		tv_listen_content = (TextView) v.findViewById(R.id.tv_listen_content);
		
		if(FlyApplication.isShowPic && !StringUtil.isNullOrEmpty(list.get(position).getAccessUrl())){
			fb.display(iv_listen_icon, list.get(position).getAccessUrl());
		} else {
			// Clearing the icon when pictures are off or the URL is empty stops a recycled row
			// from keeping an earlier item's image.
			iv_listen_icon.setImageDrawable(null);
		}

		tv_listen_tittle.setText(list.get(position).getTitle());
		tv_listen_content.setText(list.get(position).getIntro());
	}
	FinalBitmap fb;

}
