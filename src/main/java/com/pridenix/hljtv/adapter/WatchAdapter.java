/*
 * Fills rows of the watching_listview_item layout from comment records, each of which is either a
 * top-level comment or a reply to one. init picks a field set by the record's level. Top-level
 * rows use the C-prefixed fields and render their text through ExpressionUtil with the map given
 * to the constructor. Reply rows use the R-prefixed fields and append the parent comment as HTML.
 * Both branches set avatar, name, city and content, and the time is set last.
 */
package com.pridenix.hljtv.adapter;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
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
import com.pridenix.hljtv.util.TimeUtil;
import com.pridenix.hljtv.util.calendar.StringUtil;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class WatchAdapter extends BaseAdapter {
	private LayoutInflater li;
	private Context context;
	private List<CommendResule> list;
	/**
	 * Lookup table passed unchanged to ExpressionUtil when rendering top-level comment text. Reply
	 * rows do not use it.
	 */
	private Map<String, String> map;
    private FinalBitmap fb;
    
    private ImageView iv_live_show_item_user_icon ;
	private TextView tv_live_show_item_user_name;
	private TextView tv_live_show_item_time;
	private TextView tv_live_show_item_address;
	private TextView tv_live_show_item_content;
    
    
    
 public WatchAdapter(Context context, Map<String, String> map) {
	 this.li = LayoutInflater.from(context);
	 this.context = context;
	 this.map = map;
	 fb = FinalBitmap.create(context);
 }

    
    public void setList(List<CommendResule> list) {
        this.list = list;
        notifyDataSetChanged();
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
	public View getView(int position, View contentView, ViewGroup prent) {
		if (contentView == null) {
			contentView = li.inflate(R.layout.watching_listview_item, null);
		}
		init(position, contentView);
		return contentView;
	}
	
	
	private void init(int position, View v) {
		 iv_live_show_item_user_icon = (ImageView)v.findViewById(R.id.iv_live_show_item_user_icon);
		 tv_live_show_item_user_name = (TextView) v.findViewById(R.id.tv_live_show_item_user_name);
		 tv_live_show_item_time = (TextView) v.findViewById(R.id.tv_live_show_item_time);
		 tv_live_show_item_address = (TextView) v.findViewById(R.id.tv_live_show_item_address);
		 tv_live_show_item_content = (TextView) v.findViewById(R.id.tv_live_show_item_content);
		 
		 CommendResule info = list.get(position);
		 
		 // Each branch assigns it, which is what lets the time view be set once after the if/else.
		 String time ;  //时间
		 String rootLev = info.getRootLev();  //1代表父级评论  2代表子级评论

		 if ("1".equals(rootLev)) {
			 
			 //头像
			 if (!FlyApplication.isShowPic || StringUtil.isNullOrEmpty(info.getCPortraitUrl())) {
				 iv_live_show_item_user_icon.setImageDrawable(null);
			 } else {
				 fb.display(iv_live_show_item_user_icon, info.getCPortraitUrl());  
			 }
			 
			 //用户名
			 tv_live_show_item_user_name.setText(info.getCUserName());
			 
			 //时间
			 time = TimeUtil.parseTimestampToString(info.getCDate());
			 
			 //地址
			 tv_live_show_item_address.setText(info.getCCity());
			 
			 //内容
			 SpannableString spannableString = ExpressionUtil.getExpressionString(context, info.getCContent(), ExpressionUtil.zhengze , map);
			 tv_live_show_item_content.setText(spannableString);
			 
		} else {
			//头像
			 if (!FlyApplication.isShowPic || StringUtil.isNullOrEmpty(info.getRPortraitUrl())) {
				 iv_live_show_item_user_icon.setImageDrawable(null);
			 } else {
				 fb.display(iv_live_show_item_user_icon, info.getRPortraitUrl());  
			 }
			 
			 //用户名
			 tv_live_show_item_user_name.setText(info.getRUserName());
			 
			 //时间
			 time = TimeUtil.parseTimestampToString(info.getRDate());
			 
			 //地址
			 tv_live_show_item_address.setText(info.getRCity());
			 
			 //内容（用户输入的文本先做HTML转义）
			 String reContent = TextUtils.htmlEncode(String.valueOf(info.getRContent())) + " // " + "<font color='" + "#616A8D" + "'>" + TextUtils.htmlEncode(String.valueOf(info.getCUserName())) + ": " + "</font>" + TextUtils.htmlEncode(String.valueOf(info.getCContent())); 
			 tv_live_show_item_content.setText(Html.fromHtml(reContent));
			 
		}
		
		 tv_live_show_item_time.setText(time);
	}
	

}
