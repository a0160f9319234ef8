/*
 * Binds picture news items to rows that show a title, a review count and three thumbnails. getView
 * inflates a fresh row on every call, and init looks the views up into the adapter's fields and
 * fills them, so those fields only refer to the row bound most recently. Thumbnails load through
 * FinalBitmap only when FlyApplication.isShowPic is set.
 */
package com.pridenix.hljtv.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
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

public class SearchPicListViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Stored as passed to the constructor; getCount counts null as empty.
	 */
	private List<Info> list;
	private TextView tv_news_tittle;
	private TextView tv_news_commend;
	private ImageView iv_pic1;
	private ImageView iv_pic2;
	private ImageView iv_pic3;
	private FinalBitmap fb;
	public SearchPicListViewAdapter(Context con, List<Info> list) {
		super();
		this.inflater = LayoutInflater.from(con);
		this.list = list;
		fb = FinalBitmap.create(con);
	}

	@Override
	public int getCount() {
		return null == list ? 0 : list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflater.inflate(R.layout.pic_listview_item, null);
		init(position, convertView);
		return convertView;
	}

	private void init(int position, View convertView) {
		tv_news_tittle = (TextView) convertView.findViewById(R.id.tv_news_tittle);
		tv_news_commend = (TextView) convertView
				.findViewById(R.id.tv_news_commend);

		iv_pic1 = (ImageView) convertView.findViewById(R.id.iv_pic1);
		iv_pic2 = (ImageView) convertView.findViewById(R.id.iv_pic2);
		iv_pic3 = (ImageView) convertView.findViewById(R.id.iv_pic3);

		tv_news_tittle.setText(list.get(position).getTitle());
		tv_news_commend.setText(list.get(position).getRevCount());
		
		// All three thumbnails load only when the item has at least three attachments, using the
		// first three in order. An item with two or fewer leaves every thumbnail blank rather than
		// filling some of them.
		if(FlyApplication.isShowPic&&list.get(position).getAttaInfos().size() > 2){
			fb.display(
					iv_pic1,
					list.get(position).getAttaInfos().get(0)
							.getAccessUrl());
			fb.display(
					iv_pic2,
					list.get(position).getAttaInfos().get(1)
							.getAccessUrl());
			fb.display(
					iv_pic3,
					list.get(position).getAttaInfos().get(2)
							.getAccessUrl());
			
		}else{
			// A null drawable empties each view, so no picture shows when images are off or
			// attachments are too few.
			BitmapDrawable drawable = null;
			iv_pic1.setImageDrawable(drawable);
			iv_pic2.setImageDrawable(drawable);
			iv_pic3.setImageDrawable(drawable);
		}

	}

}
