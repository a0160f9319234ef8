/*
 * List adapter for push messages that builds up page by page. setData appends a page to the
 * internal list and refreshes. getData returns that same list so the caller can clear it before
 * loading from the start. Each row caches its three text views in a Holder stored in the view tag.
 */
package com.pridenix.hljtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.beans.PushInfoVo;
import com.pridenix.hljtv.util.TimeUtil;
import com.pridenix.hljtv.util.calendar.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息列表：标题、内容、时间
 */
public class SystemAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Never null and starts empty, so the count is 0 before the first page.
	 */
	private List<PushInfoVo> data = new ArrayList<PushInfoVo>();

	public SystemAdapter(Context context) {
		this.context = context;
	}

	/** 列表本身，清空后由下一次 setData 刷新 */
	public List<PushInfoVo> getData() {
		return data;
	}

	/** 追加一页 */
	public void setData(List<PushInfoVo> page) {
		// New rows go after the existing ones, so two pages of 10 give 20 rows. The page must not
		// be null, because addAll throws on null.
		data.addAll(page);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			// Passing the parent with false applies the row's layout parameters without attaching
			// the row to the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.system_item, parent, false);
			holder = new Holder();
			holder.title = (TextView) convertView.findViewById(R.id.system_title);
			holder.content = (TextView) convertView.findViewById(R.id.system_content);
			holder.time = (TextView) convertView.findViewById(R.id.system_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		PushInfoVo vo = data.get(position);
		holder.title.setText(vo.getTitle());
		holder.content.setText(vo.getContent());
		// A null or empty date shows blank instead of being parsed.
		holder.time.setText(StringUtil.isNullOrEmpty(vo.getCreateDate()) ? "" : TimeUtil.parseTimestampToString(vo.getCreateDate()));
		return convertView;
	}

	/**
	 * Holds a row's views so that recycled rows skip the findViewById lookups.
	 */
	class Holder {
		TextView title;
		TextView content;
		TextView time;
	}
}
