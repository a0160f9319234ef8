/*
 * Shows MeetActiveListVo entries as image cards with a title, topic text and two indicators. The
 * constructor prepares an image loader, a card size based on the screen width and a fallback
 * bitmap, and every row shares all three. setList replaces the data, and updataList marks one
 * entry as status "1" before redrawing. getView recycles rows through a Holder kept in the view
 * tag. It loads the card picture from its URL only when FlyApplication.isShowPic is set and the
 * URL is non-empty.
 */
package com.pridenix.hljtv.adapter.findobj;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.beans.findobj.MeetActiveListVo;
import com.pridenix.hljtv.util.TextUtil;
import com.pridenix.hljtv.util.calendar.StringUtil;
import com.pridenix.hljtv.widget.RoundImageView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MeetActiveListAdapter extends BaseAdapter{
	
	private List<MeetActiveListVo> list;
	private Context context;
	FinalBitmap fb;
	private RelativeLayout.LayoutParams params;
	private Bitmap defaultPic;
	
	public MeetActiveListAdapter(Context context){
		this.context = context;
		fb = FinalBitmap.create(context);
		// The card is the screen width wide and two-thirds of it high, truncated to int; a width
		// of 1000 pixels gives a 1000 x 666 image area.
		params = new RelativeLayout.LayoutParams(FlyApplication.widthPixels,(int) (FlyApplication.widthPixels/1.5));
		defaultPic = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_banner);
	}

	public void setList(List<MeetActiveListVo> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Sets the entry's status to "1", which getView turns into a visible tv_active_apply label.
	 * The list must already be set and position must be within range.
	 */
	public void updataList(int position){
		list.get(position).setStatus("1");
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
	public View getView(int position, View convertView, ViewGroup arg2) {
		
		Holder holder;
		
		if (convertView == null ) {
			
			holder = new Holder();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.meet_active_list_item, null);
			holder.rv_active_bg = (RoundImageView) convertView.findViewById(R.id.rv_active_bg);
			holder.rv_active_bg.setType(2);
			holder.rv_active_bg.setRoundRect(20.0f, 20.0f);
			holder.tv_active_title = (TextView) convertView.findViewById(R.id.tv_active_title);
			holder.tv_active_apply = (TextView) convertView.findViewById(R.id.tv_active_apply);
			holder.tv_active_info = (TextView) convertView.findViewById(R.id.tv_active_info);
			holder.tv_red_icon = (TextView) convertView.findViewById(R.id.tv_red_icon);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		// The layout params are applied on every bind, not only at inflation, and one params
		// object is shared by all rows.
		holder.rv_active_bg.setLayoutParams(params);
		MeetActiveListVo listVo = list.get(position);
		// Falls back to defaultPic when pictures are off or the entry has no URL, so a recycled
		// row does not keep the previous entry's image. defaultPic is also passed in both of the
		// loader's bitmap slots.
		if (FlyApplication.isShowPic && !StringUtil.isNullOrEmpty(listVo.getAccessUrl())) {
	    	fb.display(holder.rv_active_bg, listVo.getAccessUrl(),defaultPic,defaultPic);
		}else{
			holder.rv_active_bg.setImageBitmap(defaultPic);
		}
		if ("1".equals(listVo.getStatus())) {
			holder.tv_active_apply.setVisibility(View.VISIBLE);
		}else{
			holder.tv_active_apply.setVisibility(View.GONE);
		}
		holder.tv_active_title.setText(listVo.getTitle());
		holder.tv_active_info.setText(listVo.getTopic());
		
		if (TextUtil.stringIsNull(listVo.getTopic())) {
			holder.tv_red_icon.setVisibility(View.GONE);
		}else{
			holder.tv_red_icon.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	public class Holder{
		
		RoundImageView rv_active_bg;
		TextView tv_active_title;
		TextView tv_active_apply;
		TextView tv_active_info;
		TextView tv_red_icon;
	}
}
