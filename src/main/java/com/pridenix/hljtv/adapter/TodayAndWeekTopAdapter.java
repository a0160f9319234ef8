/*
 * Shows a ranked list of comment items in which each row's flag displays its rank, which is the
 * position plus one. The first three positions get a red, orange and yellow flag, bubble and count
 * colour, and every later position gets grey. getView inflates a row only when none is recycled,
 * then init looks up the child views and fills them. The count is zero until setList is called.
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
import com.pridenix.hljtv.beans.CommentItemVo;

import java.util.List;

public class TodayAndWeekTopAdapter extends BaseAdapter {

	private LayoutInflater li;
	/**
	 * These view fields hold only the row currently being bound; init overwrites them on every
	 * call.
	 */
	private TextView tv_flag, tv_news_tittle, tv_nums;
	private ImageView iv_bubble;
	private Context context;
	private List<CommentItemVo> list;

	public List<CommentItemVo> getList() {
		return list;
	}

	public void setList(List<CommentItemVo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public TodayAndWeekTopAdapter(Context context) {
		li = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		if (contentView == null) {
			contentView = li.inflate(R.layout.today_and_week_top_list_item,
					null);
		}
		init(position, contentView);
		return contentView;
	}

	private void init(int position, View v) {
		tv_flag = (TextView) v.findViewById(R.id.tv_flag);
		iv_bubble = (ImageView) v.findViewById(R.id.iv_bubble);
		tv_news_tittle = (TextView) v.findViewById(R.id.tv_news_tittle);
		tv_nums = (TextView) v.findViewById(R.id.tv_nums);
		tv_flag.setText(String.valueOf(position + 1));
		// Example: position 1 is displayed as rank 2 with the orange flag, bubble and text colour,
		// while position 5 shows 6 in grey.
		if (position == 0) {
			tv_flag.setBackgroundResource(R.drawable.red_flag);// 设置小旗子的背景
			iv_bubble.setBackgroundResource(R.drawable.red_com);// 设置小气泡的评论
			tv_nums.setTextColor(context.getResources().getColor(
					R.color.textRed));// 设置红色的字体
		} else if (1 == position) {
			tv_flag.setBackgroundResource(R.drawable.orange_flag);
			iv_bubble.setBackgroundResource(R.drawable.org_com);
			tv_nums.setTextColor(context.getResources().getColor(
					R.color.textOrange));

		} else if (2 == position) {
			tv_flag.setBackgroundResource(R.drawable.yellow_flag);
			iv_bubble.setBackgroundResource(R.drawable.yellow_com);
			tv_nums.setTextColor(context.getResources().getColor(
					R.color.textYellow));
		} else {
			tv_flag.setBackgroundResource(R.drawable.gray_flag);
			iv_bubble.setBackgroundResource(R.drawable.img_com);
			tv_nums.setTextColor(context.getResources().getColor(
					R.color.textGrey));
		}
		tv_news_tittle.setText(list.get(position).getTitle());
		// An empty like count is shown as 0; any other string is shown unchanged.
		if("".equals(list.get(position).getLikeCount())){
			tv_nums.setText("0");
		}else{
			tv_nums.setText(list.get(position).getLikeCount());
		}
	
	}
}
