/*
 * Binds search results to list rows, choosing one of two row layouts for each item by its news
 * type. getView inflates the row and shows the text block (view1) for news, direct and listen
 * items, or the three-picture block (view2) for picture items. init then looks up the row's views
 * into the adapter's fields and fills only the block that was made visible. Those fields are
 * overwritten on every call, so they only refer to the row bound most recently. Images load
 * through FinalBitmap, and only when FlyApplication.isShowPic is set.
 */
package com.pridenix.hljtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.beans.Info;
import com.pridenix.hljtv.util.PxToDp;
import com.pridenix.hljtv.util.TimeUtil;
import com.pridenix.hljtv.util.constants.Constants;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 搜索正文数据适配器
 */

public class SearchContentAdapter extends BaseAdapter {
	/**
	 * The current result items. This is null until setList is called, and getCount treats null as
	 * an empty list.
	 */
	private List<Info> list;
	private LayoutInflater inflater;
	private ImageView contentpic;
	private TextView mycollect_title;
	private TextView mycollect_introduction ;
	private TextView news_source;
	private TextView mycollect_time;
	private TextView picNewsTittle;
	private TextView picNewsCommend;
	private ImageView iv_pic1;
	private ImageView iv_pic2;
	private ImageView iv_pic3;
	private LinearLayout.LayoutParams params;
	private FinalBitmap fb;

	/**
	 * Replaces the held list by reference and asks the attached list view to redraw.
	 */
	public void setList(List<Info> list) {

		this.list = list;
		notifyDataSetChanged();
	}

	public SearchContentAdapter(Context con) {

		// 三张图片平分屏幕宽度
		int picWidth = (FlyApplication.widthPixels - PxToDp.dip2px(con, 40)) / 3;
		// Height is the width divided by 1.4, cast to int, which truncates. For example, if the
		// screen is 1080 px and the 40dp inset comes to 120 px, each picture is 320 px wide and
		// 228 px tall.
		params = new LinearLayout.LayoutParams(picWidth, (int) (picWidth / 1.4));
		params.leftMargin = (PxToDp.dip2px(con, 10));
		this.inflater = LayoutInflater.from(con);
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
		// A new row is inflated on every call and convertView is not reused, so each row starts
		// from the layout's default visibilities. Items of any other type keep both blocks as the
		// layout defines them.
		convertView = inflater.inflate(R.layout.search_content_listview_item, null);
		String type = list.get(position).getNewsType();
		if (Constants.TYPE_NEWS.equals(type)
				|| Constants.TYPE_DIRECT.equals(type)
				|| Constants.TYPE_LISTEN.equals(type)) {
			convertView.findViewById(R.id.view1).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.view2).setVisibility(View.GONE);

		} else if(Constants.TYPE_PIC.equals(type)) {
			convertView.findViewById(R.id.view2).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.view1).setVisibility(View.GONE);
		}
		// This must run after the visibility switch, because it checks the same type again and
		// fills only the matching block.
		init(position, convertView);
		return convertView;
	}

	private void init(int position, View convertView) {
		contentpic = (ImageView) convertView.findViewById(R.id.contentpic);
		// 新闻标题
		mycollect_title = (TextView) convertView
				.findViewById(R.id.mycollect_title);
		// 新闻简介
		mycollect_introduction = (TextView) convertView
				.findViewById(R.id.mycollect_introduction);
		// 新闻来源
		news_source = (TextView) convertView.findViewById(R.id.news_source);
		// 新闻时间
		mycollect_time = (TextView) convertView
				.findViewById(R.id.mycollect_time);

		// 图文
		picNewsTittle = (TextView) convertView.findViewById(R.id.tv10);
		picNewsCommend = (TextView) convertView.findViewById(R.id.tv11);
		iv_pic1 = (ImageView) convertView.findViewById(R.id.iv_pic1);
		iv_pic2 = (ImageView) convertView.findViewById(R.id.iv_pic2);
		iv_pic3 = (ImageView) convertView.findViewById(R.id.iv_pic3);

		String str = list.get(position).getNewsType();
		if (Constants.TYPE_NEWS.equals(str)
				|| Constants.TYPE_DIRECT.equals(str)
				|| Constants.TYPE_LISTEN.equals(str)) {
			// With pictures turned off, the cover view is left as inflated.
			if(FlyApplication.isShowPic){
				fb.display(contentpic, list.get(position).getPicFace());
			}
			mycollect_title.setText(list.get(position).getTitle());
			mycollect_introduction.setText(list.get(position).getIntro());
			news_source.setText(list.get(position).getNresource());
			mycollect_time.setText(TimeUtil.parseTimestampToString(list.get(position).getADate()));

		} else if(Constants.TYPE_PIC.equals(str)) {
			picNewsTittle.setText(list.get(position).getTitle());
			picNewsCommend.setText(list.get(position).getRevCount());
			iv_pic1.setLayoutParams(params);
			iv_pic2.setLayoutParams(params);
			iv_pic3.setLayoutParams(params);

			// A picture item needs at least three attachments to fill the three thumbnails. With
			// fewer, or with pictures off, the thumbnails are cleared instead.
			if(FlyApplication.isShowPic&&list.get(position).getAttaInfos().size() > 2) {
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
				iv_pic1.setImageDrawable(null);
				iv_pic2.setImageDrawable(null);
				iv_pic3.setImageDrawable(null);
			}
		}
	}

}
