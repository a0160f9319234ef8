/*
 * Lists related-news items as a title and an intro per row, and marks one chosen row by drawing
 * its intro in white. setPosition records the chosen index and redraws; init compares each row's
 * position with it and otherwise uses the text_gray colour resource. A row is inflated only when
 * no recycled view is given, and its widgets are looked up again on each call.
 */
package com.pridenix.hljtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.beans.LNewsInfoResultVo;

import java.util.List;

/**
 * 相关新闻列表适配器
 */
public class ListenNewsRelevenceAdapter  extends BaseAdapter{
	private LayoutInflater li;
	private TextView listen_news_relevence_tittle,listen_news_relevence_content;
	private List<LNewsInfoResultVo> list;
	private int intSelect = -1;//默认没有条目被选中
	private Context context;
	
	public ListenNewsRelevenceAdapter(Context context) {
		li = LayoutInflater.from(context);
		this.context = context;
	}
	public void setList(List<LNewsInfoResultVo> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	/**
	 * An index that matches no row, such as the default -1 or a value past the end, leaves every
	 * row gray.
	 */
	public void setPosition(int position){
		intSelect = position;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// A null list counts as zero rows, so nothing is drawn before setList.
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
		if (contentView == null) {
			contentView = li.inflate(R.layout.listen_news_relevence_listview_item, null);
		}
		init(position, contentView);
		return contentView;
	}
	private void init(int position, View v){
		listen_news_relevence_tittle = (TextView) v.findViewById(R.id.listen_news_relevence_tittle);
		listen_news_relevence_content = (TextView) v.findViewById(R.id.listen_news_relevence_content);
		if(intSelect==position){
			listen_news_relevence_content.setTextColor(0xffffffff);
		}else{
			// The colour is set on both branches because a recycled row may still carry white from
			// when it showed the selected position.
			listen_news_relevence_content.setTextColor(context.getResources().getColor(R.color.text_gray));
		}
		listen_news_relevence_tittle.setText(list.get(position).getTitle());
		listen_news_relevence_content.setText(list.get(position).getIntro());
	}
}
