/*
 * Lists live broadcasts from liveVo entries. getView inflates a row when none is recycled and lets
 * init bind the start time, a category label from the type, the title, and a status button from
 * the end flag. setList only stores the list, so the view changes after the adapter is next
 * notified.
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
import com.pridenix.hljtv.beans.liveVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DirectHomePageListViewAdapter extends BaseAdapter {
	private List<liveVo> list;
	private LayoutInflater li;
	/**
	 * Type codes compared with liveVo.getType() to choose the category label.
	 */
	private final String FEELING = "1";
	private final String INCIDENT = "2";
	private final String RECREATION = "3";
	private TextView tv_direct_news_state;
	private TextView tv_direct_time;
	private TextView tv_direct_news_tettle;
	private TextView btn_direct_state;
	private ImageView iv_direct_soon_icon;
	/**
	 * Only the inflater is kept from the context; rows are inflated without a parent.
	 */
	public DirectHomePageListViewAdapter(Context context){
		li = LayoutInflater.from(context);
	}
	public void setList(List<liveVo> list) {
		this.list = list;
	}
	@Override
	public int getCount() {
		return list==null?0:list.size();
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
	public View getView(int position, View contentView, ViewGroup parent) {
		if(contentView ==null){
			contentView= li.inflate(R.layout.direct_home_listview_item, null);
		}
		init(position,contentView);
		return contentView;
	}
	/**
	 * Looks up the row's views again on every bind, because no holder is kept in the view's tag.
	 */
	private void init(int position,View view){
		tv_direct_news_state= (TextView) view.findViewById(R.id.tv_direct_news_state);
		tv_direct_time= (TextView) view.findViewById(R.id.tv_direct_time);
		tv_direct_news_tettle= (TextView) view.findViewById(R.id.tv_direct_news_tettle);
		btn_direct_state= (TextView) view.findViewById(R.id.btn_direct_state);
		iv_direct_soon_icon= (ImageView) view.findViewById(R.id.iv_direct_soon_icon);
		liveVo live = list.get(position);
		// A new formatter is created on each bind and uses the device's default time zone.
		SimpleDateFormat format=new SimpleDateFormat("MM-dd HH:mm");
		// The start time string is read as epoch milliseconds; Long.valueOf throws
		// NumberFormatException if it is null or not a number.
		String time = format.format(new Date(Long.valueOf(live.getStartTime())));
		tv_direct_time.setText(time);
		String type = live.getType();
		if(FEELING.equals(type)){
			tv_direct_news_state.setText("情感直播");
		}else if(INCIDENT.equals(type)){
			tv_direct_news_state.setText("重大事件");
		}else if(RECREATION.equals(type)){
			tv_direct_news_state.setText("娱乐现场");
		}
		
		tv_direct_news_tettle.setText(live.getTitle());
		// End flag "0" shows the live-now button, "1" the upcoming button (the only state that
		// shows the soon icon), and "2" the past button; the button text and background both
		// follow the flag.
		if("0".equals(live.getEndFlag())){
			btn_direct_state.setText("直播中");
			btn_direct_state.setBackgroundResource(R.drawable.direct_btn_ing);
			iv_direct_soon_icon.setVisibility(View.GONE);
		}else if("1".equals(live.getEndFlag())){
			btn_direct_state.setText("即将开始");
			btn_direct_state.setBackgroundResource(R.drawable.direct_btn_soon);
			iv_direct_soon_icon.setVisibility(View.VISIBLE);
		}else if("2".equals(live.getEndFlag())){
			btn_direct_state.setText("往期");
			btn_direct_state.setBackgroundResource(R.drawable.direct_end);
			iv_direct_soon_icon.setVisibility(View.GONE);
		}
	}

}
