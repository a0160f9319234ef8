/*
 * Binds PairUserInfo entries to rows inflated from activity_pairhistory_item, showing portrait,
 * nickname, time, signature and birthday. setData replaces the list and refreshes, getData hands
 * back that same list, and getView reuses rows through a Holder kept in the view tag. The
 * constructor loads two sex-specific drawables once and sets their bounds. Each bind picks one of
 * them by the entry's sex field and also swaps the portrait frame's background.
 */
package com.pridenix.hljtv.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.beans.PairUserInfo;
import com.pridenix.hljtv.util.calendar.StringUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/***
 * 交友  历史
 */
public class PairHistoryApapter extends BaseAdapter {
	
	private Context context;
	private List<PairUserInfo> data;

	
	private FinalBitmap fb; // 图片展示框架

	private Holder holder;
	
	private Drawable drawable;
	private Drawable drawable1;

	
	public PairHistoryApapter(Context context){
		this.context = context;
		fb = FinalBitmap.create(context);
		// setCompoundDrawables draws a drawable only within its bounds, so the bounds are set here
		// to its minimum size; without them the icon would not appear.
		drawable=context.getResources().getDrawable(R.drawable.boy);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		drawable1=context.getResources().getDrawable(R.drawable.img_girl);
		drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
	}
	
	public void setData(List<PairUserInfo> data){
		this.data =data;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Returns the list reference itself, so changes made through it need a notifyDataSetChanged
	 * call to show.
	 */
	public List<PairUserInfo> getData(){
		return data;
	}
	
	
	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_pairhistory_item, null);
			holder.headPic = (ImageView) convertView.findViewById(R.id.iv_person_head);
			holder.headPicOut = (ImageView) convertView.findViewById(R.id.iv_person_head_out);
			holder.userName = (TextView) convertView.findViewById(R.id.tv3);
			holder.time = (TextView) convertView.findViewById(R.id.tv6);
			holder.content = (TextView) convertView.findViewById(R.id.tv5);
			holder.age = (TextView) convertView.findViewById(R.id.tv4);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// If pictures are off or the portrait is empty, the image is cleared so a recycled row
		// does not show the previous user's portrait.
		if (FlyApplication.isShowPic&&!StringUtil.isNullOrEmpty(data.get(position).getPortrait())) {
			fb.display(holder.headPic, data.get(position).getPortrait());
		} else {
			holder.headPic.setImageDrawable(null);
		}
		// Only "1" selects the boy icon and background; any other value, including null, selects
		// the girl pair.
		if("1".equals(data.get(position).getSex())){
			holder.age.setCompoundDrawables(drawable,null,null,null);
			holder.headPicOut.setBackgroundResource(R.drawable.bg_boy_head_pair);
		}else{
			holder.age.setCompoundDrawables(drawable1,null,null,null);
			holder.headPicOut.setBackgroundResource(R.drawable.bg_girl_head_pair);
		}
		holder.userName.setText(data.get(position).getNickname());
		holder.time.setText(data.get(position).getTime());
		holder.content.setText(data.get(position).getSignName());
		// The age view shows the birthday string as given, next to the sex icon.
		holder.age.setText(data.get(position).getBirthday());
		return convertView;
	}
	
	class Holder{
		TextView userName;
		TextView time;
		TextView content;
		TextView age;
		ImageView headPic;
		ImageView headPicOut;
		
	}

}
