/*
 * Lists special-topic news items, each with a picture, a title, a shortened intro, and either a
 * review count or a tag label. Items are appended by setNewsInfo and removed by clearList, and
 * getView reuses rows through a ViewHolder stored as the view's tag. Because rows are recycled,
 * each check sets the visibility or image in both of its branches, so nothing carries over from
 * the item the row showed before.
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
import com.pridenix.hljtv.beans.SpecialNewsItem;
import com.pridenix.xmpp.push.utils.LogUtil;
import com.pridenix.hljtv.util.calendar.StringUtil;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class SpecialNewsListAdapter extends BaseAdapter {
	private ArrayList<SpecialNewsItem> newsInfo = new ArrayList<SpecialNewsItem>();
	private LayoutInflater inflater;
	private Context context;
	private FinalBitmap fb;
	
	public SpecialNewsListAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		fb = FinalBitmap.create(context);
	}

	public ArrayList<SpecialNewsItem> getNewsInfo() {
		return newsInfo;
	}

	/**
	 * Appends to the held items rather than replacing them, then notifies the list view. To
	 * replace the set, clearList must run first; it does not notify on its own.
	 */
	public void setNewsInfo(ArrayList<SpecialNewsItem> newsInfo) {
		this.newsInfo.addAll(newsInfo) ;
		this.notifyDataSetChanged();
	}

	public void clearList() {
		if (newsInfo != null) {
			newsInfo.clear();
		}
	}
	
	@Override
	public int getCount() {
		return newsInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return newsInfo.get(position) ;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup group) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.special_item_news, null);
			vh = new ViewHolder();
			vh.image = (ImageView) convertView.findViewById(R.id.newsimage);
			vh.newstitle = (TextView) convertView.findViewById(R.id.newstitle);
			vh.newscontent = (TextView) convertView
					.findViewById(R.id.newscontent);
			vh.newspinglun = (TextView) convertView.findViewById(R.id.newspinglun);
			vh.tag = (TextView) convertView.findViewById(R.id.tv4);
			vh.line= (ImageView) convertView.findViewById(R.id.line);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The divider shows for positions 0 to 3 only and is hidden from position 4 on.
		if(position > 3){
			vh.line.setVisibility(View.GONE);
		}else{
			vh.line.setVisibility(View.VISIBLE);
		}
		SpecialNewsItem specialNewsItem = newsInfo.get(position);
		vh.newstitle.setText(specialNewsItem.getTitle());
		// An intro longer than 25 characters is cut to its first 24 plus an ellipsis, so a
		// 30-character intro becomes 25 characters, while one of exactly 25 is shown whole.
		if(specialNewsItem.getIntro().length()> 25){
			vh.newscontent.setText(specialNewsItem.getIntro().substring(0,24)+"…") ;
		}else{
			vh.newscontent.setText(specialNewsItem.getIntro());
		}
		
		// Type "1" shows the review count with its suffix and hides the tag; any other type shows
		// the tag instead.
		if("1".equals(specialNewsItem.getType())){
			vh.newspinglun.setVisibility(View.VISIBLE) ;
			vh.tag.setVisibility(View.GONE) ;
			vh.newspinglun.setText(specialNewsItem.getRevCount() + "评论");
		}else{
			vh.newspinglun.setVisibility(View.GONE);
			vh.tag.setVisibility(View.VISIBLE) ;
		}
		// The image is loaded only when pictures are on and the item has a non-empty URL.
		// Otherwise it is cleared, so a recycled row shows no old picture.
		if(FlyApplication.isShowPic&&!StringUtil.isNullOrEmpty(specialNewsItem.getAccessUrl())){
			fb.display(vh.image, specialNewsItem.getAccessUrl());
			LogUtil.i(specialNewsItem.getAccessUrl() + "===============" + position);
		}else{
			vh.image.setImageDrawable(null);
		}
		return convertView;
	}
	
	class ViewHolder {
		public ImageView image;
		public ImageView line;
		public TextView newstitle;
		public TextView newscontent;
		public TextView newspinglun;  
		public TextView tag ;
	}    
}
