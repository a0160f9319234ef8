/*
 * Supplies one wheel column of strings, each item a centred TextView built in code with size 18
 * and vertical padding, and setList replaces the array and triggers a redraw.
 */
package com.pridenix.hljtv.adapter.findobj;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridenix.hljtv.R;

/**
 * 滚轮（wheelview1.WheelView）的一列文字：每项一个居中的 TextView
 */
public class MeetWheelAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts as an empty array so getCount returns 0 before setList is called.
	 */
	private String[] list = new String[0];

	public MeetWheelAdapter(Context context) {
		this.context = context;
	}

	public void setList(String[] list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.length;
	}

	@Override
	public Object getItem(int position) {
		return list[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(18);
			tv.setTextColor(context.getResources().getColor(R.color.textBlack));
			// Converts 10 dp to pixels: at density 2.0 this is 20 px, and at 1.33 the cast
			// truncates 13.3 to 13.
			int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
			tv.setPadding(0, pad, 0, pad);
		}
		tv.setText(list[position]);
		return tv;
	}
}
