/*
 * Renders CommendResule entries as message rows with an avatar, a name, text or an image, and a
 * reply button. getRootLev chooses between two row shapes. "1" shows the original author with
 * either expression-decorated text or a picture. Any other value shows the reply author and a 回复
 * line naming the original author. getView wires the reply button to the hosting
 * MeetLeaveActivity, whose clickReply receives the tapped entry.
 */
package com.pridenix.hljtv.adapter.findobj;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.pridenix.hljtv.activity.findobject.MeetLeaveActivity;
import com.pridenix.hljtv.beans.CommendResule;
import com.pridenix.hljtv.util.ExpressionUtil;
import com.pridenix.hljtv.util.calendar.StringUtil;
import com.pridenix.hljtv.widget.CircleImageView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

 public class MeetLeaveListAdapter extends BaseAdapter{
	 
	 private Context context;
	 private List<CommendResule> data;
	 private Holder holder;
	 private FinalBitmap fb;
	 private Bitmap defaultPic;
	 
	 public MeetLeaveListAdapter(Context context) { 
		 this.context = context;
		 fb = FinalBitmap.create(context);
		 defaultPic = BitmapFactory.decodeResource( context.getResources(),R.drawable.default_pic);
	 }
	 public void setData(List<CommendResule> data){
		 this.data  = data;
		 notifyDataSetChanged();
	 }

	@Override
	public int getCount() {
		return data == null ? 0:data.size();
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
		
		if (convertView == null ) {
			 
			convertView = LayoutInflater.from(context).inflate(R.layout.meetleave_item, null);
			holder = new Holder();
			holder.headPic = (CircleImageView) convertView.findViewById(R.id.img_photo);
			holder.userName = (TextView) convertView.findViewById(R.id.name);
			holder.btReply = (TextView) convertView.findViewById(R.id.reply);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.img = (ImageView) convertView.findViewById(R.id.contentpic);
			
			convertView.setTag(holder);
		} 
		
		// Read back from the tag on both paths, so the holder field points at the views of the row
		// being bound.
		holder = (Holder) convertView.getTag();
		
		final CommendResule commendResule = data.get(position);
		// A top-level entry shows either its text or its picture, never both. The text goes
		// through ExpressionUtil with the zhengze pattern and FlyApplication.loadMap.
		if ("1".equals(commendResule.getRootLev())) {
			if (FlyApplication.isShowPic && !StringUtil.isNullOrEmpty(commendResule.getCPortraitUrl())) {
				fb.display(holder.headPic, commendResule.getCPortraitUrl());
			}else{
				// Clearing the avatar when no picture is shown stops a recycled row from keeping
				// another entry's portrait.
				holder.headPic.setImageDrawable(null);
			}
			holder.userName.setText(commendResule.getCUserName());
			if (StringUtil.isNullOrEmpty(commendResule.getCImage())) {
				SpannableString spannableString = ExpressionUtil.getExpressionString(
						context, commendResule.getCContent(), ExpressionUtil.zhengze,FlyApplication.loadMap );
				holder.content.setText(spannableString);
				holder.content.setVisibility(View.VISIBLE);
				holder.img.setVisibility(View.GONE);
			}else{
				holder.content.setVisibility(View.GONE);
				holder.img.setVisibility(View.VISIBLE);
				if (FlyApplication.isShowPic) {
					fb.display(holder.img, commendResule.getCImage(), defaultPic, defaultPic);
				}else{
					holder.img.setImageDrawable(null);
				}
			}
		}else{
			if (FlyApplication.isShowPic && !StringUtil.isNullOrEmpty(commendResule.getRPortraitUrl())) {
				fb.display(holder.headPic, commendResule.getRPortraitUrl());
			}else{
				holder.headPic.setImageDrawable(null);
			}
			holder.userName.setText(commendResule.getRUserName());
			// Builds HTML so the quoted author's name is coloured #f0711d, e.g. 回复<font
			// color='#f0711d'>NAME:</font>TEXT. Html.fromHtml turns this into styled text before
			// the expressions are substituted.
			String reContent = "回复" +"<font color='#f0711d'>"+commendResule.getCUserName()+":" +"</font>"+ commendResule.getRContent();
			SpannableString spannableString = ExpressionUtil.getExpressionString(
					context, Html.fromHtml(reContent), ExpressionUtil.zhengze,FlyApplication.loadMap );
			holder.content.setText(spannableString);
			// Reply rows always show their text. The picture appears only when the reply has an
			// image, and it is blanked first so a reused view shows no old image while loading.
			if (StringUtil.isNullOrEmpty(commendResule.getRImage())) {
				holder.content.setVisibility(View.VISIBLE);
				holder.img.setVisibility(View.GONE);
			}else{
				holder.content.setVisibility(View.VISIBLE);
				holder.img.setVisibility(View.VISIBLE);
				holder.img.setImageDrawable(null);
				if (FlyApplication.isShowPic) {
					 if(!StringUtil.isNullOrEmpty(commendResule.getRImage())){
			    		 fb.display(holder.img, commendResule.getRImage(),defaultPic,defaultPic);
					 }
				}
			}
		}
		// A new listener is set on each bind, so a recycled row's button reports the entry now
		// shown there through the captured final local.
		holder.btReply.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View arg0) {
				((MeetLeaveActivity)context).clickReply(commendResule);
			}
		});
		return convertView;
	}
	private class Holder{
		CircleImageView headPic;
		TextView userName;
		TextView btReply;
		TextView content;
		ImageView img;
	}
}
