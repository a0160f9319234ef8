/*
 * Lists comments and replies, one row per CommendResule, each with a praise counter that asks the
 * owning screen to record a like. Rows whose root level is "1" show the commenter's own fields;
 * other rows show the replier's fields and quote the original comment inline. In the type 1 layout
 * the first three rows color their praise counter red, orange and yellow. A tap on the counter
 * only reports the row through the handler; the adapter itself does not change the praise count.
 */
package com.pridenix.hljtv.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.beans.CommendResule;
import com.pridenix.hljtv.util.ExpressionUtil;
import com.pridenix.hljtv.util.TimeUtil;
import com.pridenix.hljtv.util.calendar.StringUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class HotCommentAdapter extends BaseAdapter {
	
	private Context context;
	private List<CommendResule> data;
	private Handler handler;
	private FinalBitmap fb;
	/**
	 * 1 selects the release-detail row layout and the top-three coloring; any other value uses the
	 * comment-list layout with no coloring.
	 */
	private int type;
	
	public HotCommentAdapter(Context context,Handler handler,int type) {
		this.context = context;
		this.handler = handler;
		this.type = type;
		fb = FinalBitmap.create(context);
	}
	
	/**
	 * data may be null; getCount then reports 0 rows.
	 */
	public void setData(List<CommendResule> data){
		this.data = data;
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data==null? 0:data.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if(convertView == null){
			holder = new Holder();
			if(type==1){
				convertView = LayoutInflater.from(context).inflate(R.layout.releasedetail_listview_item, null);
			}else{
				convertView = LayoutInflater.from(context).inflate(R.layout.activity_commentlist, null);
			}
			holder.headPic = (ImageView) convertView.findViewById(R.id.img_release_photo);
			holder.userName = (TextView) convertView.findViewById(R.id.tv_release_username);
			holder.zan = (TextView) convertView.findViewById(R.id.release_zan);
			holder.publishTime = (TextView) convertView.findViewById(R.id.release_item_time);
			holder.myAddress = (TextView) convertView.findViewById(R.id.release_position);
			holder.content = (TextView) convertView.findViewById(R.id.tv_release_content);
			// The counter's original drawables and colors are saved once per inflated row, so rows
			// past the third can restore them when the view is recycled from a colored top-three
			// row.
			holder.zanDrawables = holder.zan.getCompoundDrawables();
			holder.zanColors = holder.zan.getTextColors();
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		if(type==1){
			// Positions are list indexes, so 0, 1 and 2 are the first three rows.
			if(position==0){
				Drawable drawable = context.getResources().getDrawable(R.drawable.red_zan);  
				/// 这一步必须要做,否则不会显示. 
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  
				holder.zan.setCompoundDrawables(drawable,null,null,null); 
				holder.zan.setTextColor(context.getResources().getColor(R.color.textRed));
			}else if(1==position){
				Drawable drawable = context.getResources().getDrawable(R.drawable.orange_zan);  
				/// 这一步必须要做,否则不会显示. 
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  
				holder.zan.setCompoundDrawables(drawable,null,null,null); 
				holder.zan.setTextColor(context.getResources().getColor(R.color.textOrange));
			}else if(2==position){
				Drawable drawable = context.getResources().getDrawable(R.drawable.yellow_zan);  
				/// 这一步必须要做,否则不会显示. 
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  
				holder.zan.setCompoundDrawables(drawable,null,null,null); 
				holder.zan.setTextColor(context.getResources().getColor(R.color.textYellow));
			}else{
				holder.zan.setCompoundDrawables(holder.zanDrawables[0],holder.zanDrawables[1],holder.zanDrawables[2],holder.zanDrawables[3]);
				holder.zan.setTextColor(holder.zanColors);
			}
		}
		
		String publishTime;
		// Root-level comments show the C* fields and the praise counter; replies hide the counter
		// and show the R* fields.
		if(data.get(position).getRootLev().equals("1")){
			holder.zan.setVisibility(View.VISIBLE);
			if(FlyApplication.isShowPic&&!StringUtil.isNullOrEmpty(data.get(position).getCPortraitUrl())){
				fb.display(holder.headPic, data.get(position).getCPortraitUrl());
			}else{
				// Clearing the avatar keeps a recycled row from showing the previous row's
				// picture.
				holder.headPic.setImageDrawable(null);
			}
			holder.userName.setText(data.get(position).getCUserName());//评论人
			publishTime = TimeUtil.parseTimestampToString(data.get(position).getCDate());// 评论时间
			holder.myAddress.setText(data.get(position).getCCity());//位置
			SpannableString spannableString = ExpressionUtil.getExpressionString(context, data.get(position).getCContent(), ExpressionUtil.zhengze,FlyApplication.loadMap);
			holder.content.setText(spannableString);//内容	
		}else{
			holder.zan.setVisibility(View.GONE);
			if(FlyApplication.isShowPic&&!StringUtil.isNullOrEmpty(data.get(position).getRPortraitUrl())){
				fb.display(holder.headPic, data.get(position).getRPortraitUrl());
			}else{
				holder.headPic.setImageDrawable(null);
			}
			holder.userName.setText(data.get(position).getRUserName());//评论人
			publishTime = TimeUtil.parseTimestampToString(data.get(position).getRDate());// 评论时间
			holder.myAddress.setText(data.get(position).getRCity());//位置
			// Reply text is built as HTML: e.g. reply "Agree", original author "user1" and
			// original text "Nice" give "Agree // <font ...>user1: </font>Nice", so only the
			// quoted author name is colored; expression spans are then applied to the parsed
			// result.
			String str = data.get(position).getRContent()+" // "+"<font color='#616A8D'>"+data.get(position).getCUserName()+": "+"</font>"+data.get(position).getCContent();
			SpannableString spannableString = ExpressionUtil.getExpressionString(context,Html.fromHtml(str),ExpressionUtil.zhengze,FlyApplication.loadMap);
			holder.content.setText(spannableString);//内容
		}
		// An empty praise count displays as "0".
		if(StringUtil.isNullOrEmpty(data.get(position).getPraiseCount())){
			holder.zan.setText("0");
		}else{
			holder.zan.setText(data.get(position).getPraiseCount());
		}
		holder.publishTime.setText(publishTime);
		// The listener is replaced on every bind so it captures this row's position, not the
		// position the recycled view was first built for.
		holder.zan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// context must be an AbstractActivity, since it is cast for the login check; when
				// the user is not logged in, the tap does nothing.
				if (((AbstractActivity)context).isLogin()) {
					// A missing praise flag is treated as "0", not yet praised, and written back
					// into the item.
					if(StringUtil.isNullOrEmpty(data.get(position).getIsPraise())){
						data.get(position).setIsPraise("0");
					}
					// The message carries position, rUserId, cUserId and cacheSign in its data
					// bundle; with a null handler or a flag other than "0", the already-praised
					// toast is shown instead.
					if(data.get(position).getIsPraise().equals("0")&&handler!=null){
						Message msg = new Message();
						Bundle del = new Bundle();
						del.putInt("position", position);
						del.putString("rUserId", data.get(position).getRUserId());
						del.putString("cUserId", data.get(position).getCUserId());
						del.putString("cacheSign", data.get(position).getCacheSign());
						msg.setData(del);
						handler.sendMessage(msg);
					}else{
						Toast.makeText(context, "已点赞~", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		return convertView;
	}
	
	static class Holder{
		ImageView headPic;
		TextView zan,userName,publishTime,myAddress,content;
		Drawable[] zanDrawables;
		ColorStateList zanColors;
	}

}
