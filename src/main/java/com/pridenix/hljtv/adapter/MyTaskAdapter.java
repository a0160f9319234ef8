/*
 * Lists tasks from MyTaskItemVo items, each row showing the task name and either its points or a
 * completed label, with a divider under every row but the last. getView inflates a row only when
 * none is recycled and keeps a Holder in its tag so the three widgets are looked up once.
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

import java.util.List;

public class MyTaskAdapter extends BaseAdapter{

	private Context context;
	private List<MyTaskItemVo> list;
	/**
	 * Holds only the holder of the row being bound; getView reassigns it every call.
	 */
	private Holder holder;
	
	public void setList(List<MyTaskItemVo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public MyTaskAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		// The row id is simply the position.
		return arg0;
	}


	@Override
	public View getView(int position, View contentView, ViewGroup arg2) {
		if (contentView == null) {
			holder = new Holder();
			contentView = LayoutInflater.from(context).inflate(R.layout.mytask_list_item, null);
			holder.score = (TextView) contentView.findViewById(R.id.tv);
			holder.name = (TextView) contentView.findViewById(R.id.tv2);
			holder.line = (ImageView) contentView.findViewById(R.id.line);
			contentView.setTag(holder);
		} else {
			holder = (Holder) contentView.getTag();
		}
		// Only the last row hides its divider, e.g. with 5 items position 4; both branches set
		// visibility because a recycled row may last have been the final one.
		if(position==list.size()-1){
			holder.line.setVisibility(View.GONE);
		}else{
			holder.line.setVisibility(View.VISIBLE);
		}
		//未完成（"0"）时显示任务积分，否则显示已完成
		if("0".equals(list.get(position).getWancheng())){
			// A task with points 20 shows "20积分".
			holder.score.setText(list.get(position).getJifen()+"积分");
		} else {
			holder.score.setText("已完成");
		}
		holder.name.setText(list.get(position).getName());
		return contentView;
	}

	private class Holder{
		private TextView score, name;
		private ImageView line;
	}
	
}
