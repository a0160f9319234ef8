/*
 * Builds the rows of a task list from a list of MyTaskItemVo. setList stores the list and redraws,
 * and getView inflates or reuses a row and passes it to init. init fills in the task name, the
 * points text and a state label whose text and background follow the completion code, then sends
 * taps on that label, with the row position, to the registered StateClickListener. The row view
 * fields are reassigned on every init call, so they only ever hold the views of the row bound most
 * recently.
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
import com.pridenix.hljtv.beans.MyTaskItemVo;
import com.pridenix.xmpp.push.utils.LogUtil;

import java.util.List;

//任务列表adapter
public class EverydayTaskListAdapter extends BaseAdapter {

	/**
	 * Holds the caller's list by reference, with no copy, so changes the caller makes show after
	 * the next notifyDataSetChanged; getCount treats null as an empty list.
	 */
	private List<MyTaskItemVo> list;
	private TextView taskName;
	private TextView taskState;
	private TextView tvGlod;
	private ImageView line;
	private StateClickListener mListener = null;

	public List<MyTaskItemVo> getList() {
		return list;
	}

	public void setList(List<MyTaskItemVo> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	
	

	private LayoutInflater li;

	
	 
	
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	public EverydayTaskListAdapter(Context cx) {
		li = LayoutInflater.from(cx);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A view is inflated only when the list has no recycled row to hand over; otherwise
			// the old row is rebound in place.
			convertView = li.inflate(R.layout.everyday_task_list_item, null);
		}
		init(position, convertView);
		return convertView;
	}

	private void init(final int position, View convertView) {
		taskName = (TextView) convertView.findViewById(R.id.tv_task_name);
		taskState = (TextView) convertView.findViewById(R.id.tv_task_state);
		tvGlod = (TextView) convertView.findViewById(R.id.tv_glod);
		line=(ImageView)convertView.findViewById(R.id.line);
		// Hides the divider under the last row only, for example row 4 of 5. The else branch is
		// needed because a recycled row that was last may come back as a middle row.
		if(position==list.size()-1){
			 line.setVisibility(View.GONE);
		}else{
			 line.setVisibility(View.VISIBLE);
		}
		
		
		taskName.setText(list.get(position).getName());
		tvGlod.setText(list.get(position).getJifen()+"积分");
		// Code 0 shows "未完成" and code 1 shows "已完成", each with its own background. Code 2 shows
		// "领取" and reuses the code 0 background.
		switch (Integer.valueOf(list.get(position).getWancheng())) {
		case 0:
			// 任务未完成
			taskState.setText("未完成");
			taskState.setBackgroundResource(R.drawable.btn_task);
			break;
		case 1:
			// 任务已完成
			LogUtil.i(position + "返回的完成状态是===============" + list.get(position).getWancheng() + "...............");
			taskState.setText("已完成");
			taskState.setBackgroundResource(R.drawable.btn_untask);
			break;
		case 2:
			// 任务可领取
			taskState.setText("领取");
			taskState.setBackgroundResource(R.drawable.btn_task);

			break;
		}

		// A new listener is set on each bind so that the captured position matches the row the
		// recycled view shows now. mListener is read at tap time, so a listener set after the rows
		// are drawn still receives taps.
		taskState.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.stateClickListener(v, position);
				}
			}
		});

	}

	public void setStateClickListener(StateClickListener listener) {
		mListener = listener;
	}

	// The click listener
	public interface StateClickListener {
		public abstract void stateClickListener(View v1, int position);

	}

}
