/*
 * Shows search results as single title rows, and tapping a title opens the news detail screen.
 * getView reuses a recycled row when one is given, and init rebinds the text and click listener on
 * every call, so a recycled row never keeps the previous item's handler.
 */
package com.pridenix.hljtv.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.home.NewsDetailsActivity;
import com.pridenix.hljtv.beans.NewsInfos;
import com.pridenix.hljtv.util.FlyUtil;

import java.util.List;

public class SearchListViewAdapter extends BaseAdapter {
	/**
	 * The caller's list, stored as passed; getCount treats null as empty.
	 */
	private List<NewsInfos> list;
	private LayoutInflater li;
	private TextView text1;
	private Context context;

	public SearchListViewAdapter(Context context, List<NewsInfos> list) {
		this.li = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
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
		if (convertView == null) {
			convertView = li.inflate(R.layout.search_listview_item, null);
		}
		init(position, convertView);
		return convertView;
	}

	private void init(final int position, View convertView) {
		
		text1 = (TextView) convertView.findViewById(R.id.tv_textone);

		text1.setText(list.get(position).getTitle());

		// The listener captures this row's position and reads the item's id only when the title is
		// tapped, passing it as the "objId" extra.
		text1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String str1 = list.get(position).getId();

				Intent intent = new Intent();

				intent.putExtra("objId", str1);
				// 从一个Activity跳转到新闻详情的Activity中并携带objid值
				FlyUtil.intentForward(context,
						NewsDetailsActivity.class, intent);

			}
		});

	}
}
