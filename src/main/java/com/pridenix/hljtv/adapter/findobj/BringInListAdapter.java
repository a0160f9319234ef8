/*
 * Binds a list of BringInListVo records to rows of the bring_in_list_item layout, one row per list
 * element. setList swaps in the whole list and triggers a redraw. getView then reuses recycled
 * rows through a Holder stored as the view tag and fills four text fields from each record.
 */
package com.pridenix.hljtv.adapter.findobj;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.beans.findobj.BringInListVo;

import java.util.List;

public class BringInListAdapter extends BaseAdapter{
	
	private List<BringInListVo> list;
	private Context context;
	
	public BringInListAdapter(Context context){
		this.context = context;
	}

	/**
	 * Keeps the caller's list by reference and notifies observers so visible rows are rebuilt; a
	 * null list makes the adapter report zero rows.
	 */
	public void setList(List<BringInListVo> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Holder holder;
		
		// Only fresh rows inflate and look up their views. Recycled rows carry their Holder in the
		// tag, so this setTag must stay in step with the getTag below.
		if (convertView == null ) {
			holder = new Holder();
			
			convertView =  LayoutInflater.from(context).inflate(R.layout.bring_in_list_item, null);
			holder.tvPoName = (TextView) convertView.findViewById(R.id.tv_po_name);
			holder.tvComName = (TextView) convertView.findViewById(R.id.tv_com_name);
			holder.tvPoAdress = (TextView) convertView.findViewById(R.id.tv_po_adress);
			holder.tvComInfo = (TextView) convertView.findViewById(R.id.tv_com_info);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		BringInListVo listVo = list.get(position);
		holder.tvPoName.setText(listVo.getPosition());
		holder.tvComName.setText(listVo.getCompanyName());
		holder.tvPoAdress.setText(listVo.getWorkplace());
		holder.tvComInfo.setText(listVo.getIntro());
		
		return convertView;
	}
	
	public class Holder{
		TextView tvPoName,tvComName,tvPoAdress,tvComInfo;
	}
}
