/*
 * Binds comment records to a list, using one of two row layouts chosen by a constructor flag. A
 * record whose rootLev is "1" shows its own C fields (avatar, name, date, text or image); any
 * other record is a reply that shows its R fields, followed by the original comment after " // "
 * with the original author's name coloured. Avatars and images load through FinalBitmap only when
 * FlyApplication.isShowPic is set; otherwise the views are cleared so recycled rows don't keep old
 * pictures. Comment text passes through ExpressionUtil with the shared map to turn emoticon codes
 * into images.
 */
package com.pridenix.hljtv.adapter;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.beans.CommendResule;
import com.pridenix.hljtv.util.ExpressionUtil;
import com.pridenix.xmpp.push.utils.LogUtil;
import com.pridenix.hljtv.util.TimeUtil;
import com.pridenix.hljtv.util.calendar.StringUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class HavePicCommentAdapter extends BaseAdapter {

	private Context context;
	/**
	 * True inflates interactivecomment_item, false inflates leave_item; fixed for the adapter's
	 * life because recycled views keep the layout they were inflated with.
	 */
	private boolean type;
	private List<CommendResule> data;
	private FinalBitmap fb;

	public HavePicCommentAdapter(Context context, boolean type) {
		this.context = context;
		this.type = type;
		fb = FinalBitmap.create(context);

	}

	/**
	 * A null list is allowed and reads as zero rows.
	 */
	public void setData(List<CommendResule> data) {
		this.data = data;
		notifyDataSetChanged();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {

			holder = new Holder();
			if (type) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.interactivecomment_item, null);
			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.leave_item, null);
			}
			// Both layouts must define these ids, since the same lookups are used for either one.
			holder.headPic = (ImageView) convertView
					.findViewById(R.id.leave_user_icon);
			holder.userName = (TextView) convertView
					.findViewById(R.id.attention_name);
			holder.publishTime = (TextView) convertView
					.findViewById(R.id.attention_time);
			holder.content = (TextView) convertView
					.findViewById(R.id.attention_content);
			holder.img = (ImageView) convertView
					.findViewById(R.id.attention_img);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// Each branch fills this from its own date field; it is set on the row once at the end.
		String time = null;
		if (data.get(position).getRootLev().equals("1")) {
			LogUtil.i(position + "        ...." + data.get(position).getRootLev() + ".........");
			
			// The avatar is cleared when pictures are off or the url is empty, so a recycled view
			// doesn't show the previous user's avatar.
			if(FlyApplication.isShowPic&&!StringUtil.isNullOrEmpty(data.get(position).getCPortraitUrl()) ){
				fb.display(holder.headPic, data.get(position).getCPortraitUrl());
			}else{
				holder.headPic.setImageDrawable(null);
			}
			
			
			holder.userName.setText(data.get(position).getCUserName());

			time = TimeUtil.parseTimestampToString(data.get(position)
					.getCDate());
			// A top-level comment shows either its text or its image, never both.
			if(StringUtil.isNullOrEmpty(data.get(position).getCImage())){
				SpannableString spannableString = ExpressionUtil
						.getExpressionString(context, data.get(position)
								.getCContent(), ExpressionUtil.zhengze, FlyApplication.loadMap);
				holder.content.setText(spannableString);
				holder.content.setVisibility(View.VISIBLE);
				holder.img.setVisibility(View.GONE);
			}else{
				holder.content.setVisibility(View.GONE);
				holder.img.setVisibility(View.VISIBLE);
					
					if(FlyApplication.isShowPic){
						fb.display(holder.img, data.get(position).getCImage());
					}else{
						holder.img.setImageDrawable(null);
					}
			}
		} else {
			LogUtil.i("这里是2          " + position + ".............."
					+ data.get(position).getRootLev() + ".........");
			
			if(FlyApplication.isShowPic&&!StringUtil.isNullOrEmpty(data.get(position).getRPortraitUrl()) ){
				fb.display(holder.headPic, data.get(position).getRPortraitUrl());
			}else{
				holder.headPic.setImageDrawable(null);
			}
			
			holder.userName.setText(data.get(position).getRUserName());
			time = TimeUtil.parseTimestampToString(data.get(position)
					.getRDate());
			// Example: reply "ok" to a comment by user A saying "hi" renders as "ok // A: hi",
			// with "A: " in the font colour after Html.fromHtml.
			String reContent = data.get(position).getRContent()
					+ " // " + "<font color='#616A8D'>"
					+ data.get(position).getCUserName() + ": " + "</font>"
					+ data.get(position).getCContent();
			SpannableString spannableString = ExpressionUtil
					.getExpressionString(context, Html.fromHtml(reContent),
							ExpressionUtil.zhengze,FlyApplication.loadMap);
			holder.content.setText(spannableString);
			// A reply shows text only when neither it nor the original has an image; otherwise the
			// text stays and the image slot opens.
			if (StringUtil.isNullOrEmpty(data.get(position).getRImage()) && StringUtil.isNullOrEmpty(data.get(position).getCImage())) {
				holder.content.setVisibility(View.VISIBLE);
				holder.img.setVisibility(View.GONE);
			} else {
				holder.content.setVisibility(View.VISIBLE);
				holder.img.setVisibility(View.VISIBLE);
				// Cleared first so the slot stays blank when pictures are off; the reply's image
				// takes precedence over the original's.
				holder.img.setImageDrawable(null);
				if(FlyApplication.isShowPic&&!StringUtil.isNullOrEmpty(data
						.get(position).getRImage())){
					fb.display(holder.img, data.get(position).getRImage());
				}else if(FlyApplication.isShowPic&&!StringUtil.isNullOrEmpty(data
						.get(position).getCImage())){
					fb.display(holder.img, data.get(position).getCImage());
				}
				
			}
		}
		holder.publishTime.setText(time);
		return convertView;
	}

	/**
	 * Views found once per inflated row and reused through the view tag.
	 */
	class Holder {
		ImageView headPic;
		TextView userName;
		TextView publishTime;
		TextView content;
		ImageView img;
	}

}
