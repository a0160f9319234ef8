/*
 * Renders each HistoryMessageVo as a row with its content, a type label and a date label. The
 * current day, month and year are read once, when the adapter is built, and each entry's stored
 * date is compared against them. Rows reuse views through a HistoryViewHolder kept as the view's
 * tag.
 */
package com.pridenix.hljtv.qr;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.xmpp.push.utils.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HistoryListAdapter extends BaseAdapter {
	// 当前上下文
	Activity activity;
	LayoutInflater mInflater;
	List<HistoryMessageVo> historyList = new ArrayList<HistoryMessageVo>();
	Calendar calendar = Calendar.getInstance();
	int dayNow = calendar.get(Calendar.DAY_OF_MONTH);
	/**
	 * Calendar.MONTH counts from zero, so one is added to make monthNow run from 1 to 12.
	 */
	int monthNow = calendar.get(Calendar.MONTH) + 1;
	int yearNow = calendar.get(Calendar.YEAR);

	public HistoryListAdapter(Activity activity) {
		// 上下文
		this.activity = activity;
		mInflater = LayoutInflater.from(activity);
	}
	public  List<HistoryMessageVo> getHistoryList() {
		return historyList;
	}

	/**
	 * Replaces the list reference and tells the ListView to redraw.
	 */
	public  void setHistoryList(List<HistoryMessageVo> historyList) {
		this.historyList = historyList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return historyList.size();
	}

	@Override
	public Object getItem(int position) {
		return historyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new HistoryViewHolder();
			convertView = mInflater.inflate(R.layout.history_list_item, null);
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.history_content);
			viewHolder.type = (TextView) convertView
					.findViewById(R.id.history_type);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.history_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (HistoryViewHolder) convertView.getTag();
		}

		String date = " ";
		String type = historyList.get(position).getType();
		String history = historyList.get(position).getContent();
		int day = historyList.get(position).getDay();
		int month = historyList.get(position).getMonth();
		int year = historyList.get(position).getYear();
		LogUtil.i("=======adapterList=======" + type);
		// Only types "1" and "2" set the label and content; any other type leaves both fields
		// untouched.
		if ("1".equals(type)) {
			viewHolder.type.setText("网址");
			viewHolder.content.setText(history);
		} else if ("2".equals(type)) {
			viewHolder.type.setText("文本信息");
			viewHolder.content.setText(history);
		}
		// In the same year and month, a day gap of 0, 1 or 2 gets a relative label; for example,
		// today the 15th and an entry on the 13th gives k = 2. Other dates in the same year show
		// month and day, and other years also show the year.
		if (year == yearNow) {
			if (month == monthNow) {
				int k = dayNow - day;
				if (0 == k) {
					date = "今天";
				} else if (1 == k) {
					date = "昨天";
				} else if (2 == k) {
					date = "前天";
				} else {
					date = month + "月" + day + "日";
				}
			} else {
				date = month + "月" + day + "日";
			}
		} else {
			date = year + "年" + month + "月" + day + "日";
		}
		viewHolder.time.setText(date);
		LogUtil.i("=======adapter=======" + viewHolder.content.getText().toString());
		return convertView;
	}

	class HistoryViewHolder {
		public TextView content;
		public TextView time;
		public TextView type;
	}
}
