/*
 * Binds CommentItemVo entries to rows inflated from comment_floor. setData replaces the list and
 * refreshes, and getView reuses rows through a Holder kept as the view tag, filling in name, city,
 * like count, head image and content. Content passes through ExpressionUtil with
 * FlyApplication.loadMap before display, and head images load through FinalBitmap only when
 * FlyApplication.isShowPic is set.
 */
package com.pridenix.hljtv.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.beans.CommentItemVo;
import com.pridenix.hljtv.util.ExpressionUtil;
import com.pridenix.hljtv.util.calendar.StringUtil;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class NewsDetailsHotCommendAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Null until setData runs; getCount then reports zero, so getView is not asked for any row.
	 */
	private ArrayList<CommentItemVo> data; // 数据源

	private FinalBitmap fb; // 图片展示框架

	/**
	 * Reassigned on every getView call, so it refers to the current row only during that call.
	 */
	private Holder holder;

	public NewsDetailsHotCommendAdapter(Context context) {
		this.context = context;
		fb = FinalBitmap.create(context);
	}

	public void setData(ArrayList<CommentItemVo> data) {
		this.data = data;
		this.notifyDataSetChanged();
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
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
		            R.layout.comment_floor, null);
			holder.barGround = (LinearLayout) convertView.findViewById(R.id.l1);
			holder.head = (ImageView) convertView.findViewById(R.id.img_floor_photo);
			holder.name = (TextView) convertView.findViewById(R.id.floor_username);
			holder.address = (TextView) convertView.findViewById(R.id.floor_city);
			holder.zanCount = (TextView) convertView.findViewById(R.id.floor_zan_count);
			holder.content = (TextView) convertView.findViewById(R.id.floor_content);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final CommentItemVo vo = data.get(position);

		// Every view is set on each bind because a recycled row still holds the previous entry's
		// values.
		holder.name.setText(vo.getUserName());
		SpannableString spannableString = ExpressionUtil
				.getExpressionString(context,
						vo.getContent(),
						ExpressionUtil.zhengze, FlyApplication.loadMap);
		holder.content.setText(spannableString);
		
		// A null or empty city hides the view; VISIBLE is restored in the other branch because a
		// recycled row may have hidden it.
		if(StringUtil.isNullOrEmpty(vo.getUserCity())){
			holder.address.setVisibility(View.GONE);
		}else{
			holder.address.setVisibility(View.VISIBLE);
			holder.address.setText(vo.getUserCity());
		}
		holder.zanCount.setText(vo.getLikeCount());
		
		if (FlyApplication.isShowPic&&!StringUtil.isNullOrEmpty(vo.getUserHeadAttr())) {
			fb.display(holder.head, vo.getUserHeadAttr());
		} else {
			// Clearing the image keeps a recycled row from showing the previous commenter's head.
			holder.head.setImageDrawable(null);
		}
		// Only position 0 shows l1; every other row hides it, which also resets rows recycled from
		// position 0.
		if(position==0){
			holder.barGround.setVisibility(View.VISIBLE);
		}else{
			holder.barGround.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class Holder {
		private LinearLayout barGround;
		private ImageView head;
		private TextView name;
		private TextView address;
		private TextView zanCount;
		private TextView content;
	}
}
