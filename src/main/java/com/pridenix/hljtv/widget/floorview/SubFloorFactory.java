/*
 * Builds the views for comment floors, all inflated from the comment_sub_floor layout, which holds
 * a shown-content area and a hidden-content area. buildSubFloor inflates a blank floor through
 * buildNullFloor, shows the content area and fills the floor number, user name, content turned
 * into a SpannableString by ExpressionUtil and, when present, the city; buildSubHideFloor shows
 * only the hidden-content area. Timestamped log lines tagged with the floor number mark each step
 * of buildSubFloor.
 */
package com.pridenix.hljtv.widget.floorview;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.beans.CommentItemVo;
import com.pridenix.hljtv.util.ExpressionUtil;
import com.pridenix.xmpp.push.utils.LogUtil;
import com.pridenix.hljtv.util.calendar.StringUtil;

public class SubFloorFactory {
	private Context context;
	private LayoutInflater inflater;
	public SubFloorFactory(Context context){
		this.context = context;
		// Fetched once and reused by buildNullFloor.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	
	public View buildSubFloor(CommentItemVo cmt,ViewGroup parent,int num){
		LogUtil.e(num+"=====开始创建楼层========="+System.currentTimeMillis());
		View view = buildNullFloor();
		LogUtil.e(num+"=====View布局已生成========="+System.currentTimeMillis());
		RelativeLayout  show_sub_floor = (RelativeLayout)view.findViewById(R.id.show_sub_floor_content);
		RelativeLayout hide_sub_floor = (RelativeLayout)view.findViewById(R.id.hide_sub_floor_content);
		
		// Both areas live in one layout, so one is shown and the other set gone.
		show_sub_floor.setVisibility(View.VISIBLE);
		hide_sub_floor.setVisibility(View.GONE);
		
		TextView floorNum = (TextView)view.findViewById(R.id.sub_floor_num);
		TextView floorName = (TextView)view.findViewById(R.id.sub_floor_username);
		TextView floorContent = (TextView)view.findViewById(R.id.sub_floor_content);
		TextView address = (TextView)view.findViewById(R.id.floor_city);
		LogUtil.e(num+"=====布局findViewById========="+System.currentTimeMillis());
		floorNum.setText(String.valueOf(num));
		floorName.setText(cmt.getUserName());
		SpannableString spannableString = ExpressionUtil.getExpressionString(context, cmt.getContent(), ExpressionUtil.zhengze, FlyApplication.loadMap);
		floorContent.setText(spannableString);
		// A null or empty city hides the address view instead of leaving a blank label.
		if(StringUtil.isNullOrEmpty(cmt.getUserCity())){
			address.setVisibility(View.GONE);
		}else{
			address.setVisibility(View.VISIBLE);
			address.setText(cmt.getUserCity());
		}
		LogUtil.e(num+"=====赋值结束========="+System.currentTimeMillis());
		return view;
	}
	
	
	public View buildNullFloor(){
		// With a null root, the layout's own root layout params are not applied until the caller
		// adds the view to a parent.
		View view = inflater.inflate(R.layout.comment_sub_floor, null);
		return view;
	}
	
	
	public View buildSubHideFloor(ViewGroup parent){
		// Uses an inflater from the parent's context rather than the stored one.
		View view = ((LayoutInflater)parent.getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.comment_sub_floor,  null);
		
		RelativeLayout  show_sub_floor = (RelativeLayout)view.findViewById(R.id.show_sub_floor_content);
		RelativeLayout hide_sub_floor = (RelativeLayout)view.findViewById(R.id.hide_sub_floor_content);
		show_sub_floor.setVisibility(View.GONE);
		hide_sub_floor.setVisibility(View.VISIBLE);
		
		return view;
	}
	
}
