/*
 * Turns a list of ImagesVo entries into list rows, each showing a title, two counts and four
 * thumbnails. The constructor computes one LayoutParams from the screen width, and every thumbnail
 * of every row shares it. getView inflates a row only when no recycled view is given, and keeps
 * its child views in a ViewHolder stored as the view's tag. setList must be called before rows are
 * requested, and it does not notify the list itself. Thumbnails load through FinalBitmap only when
 * FlyApplication.isShowPic is set and the item has at least four attachments.
 */
package com.pridenix.hljtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.beans.ImagesVo;
import com.pridenix.hljtv.util.PxToDp;
import com.pridenix.hljtv.util.calendar.StringUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class PicListViewAdapter extends BaseAdapter {
	private LayoutInflater li;
	private List<ImagesVo> list;
	private FinalBitmap fb;
	/**
	 * Overwritten on every getView call, so it only ever refers to the holder of the row being
	 * bound.
	 */
	private ViewHolder holder;
	private LinearLayout.LayoutParams params;
	public void setList(List<ImagesVo> list) {
		this.list = list;
	}

	public PicListViewAdapter(Context context) {
		this.li = LayoutInflater.from(context);
		fb = FinalBitmap.create(context);
		
		// Each thumbnail is half of the screen width less 50dp wide, and 1.3 times less high; e.g.
		// a 1080 px screen at density 3 gives (1080 - 150) / 2 = 465 px wide and (int)(465 / 1.3)
		// = 357 px high.
		params= new LinearLayout.LayoutParams(
				(FlyApplication.widthPixels-PxToDp.dip2px(context, 50))/2,
				(int)((FlyApplication.widthPixels-PxToDp.dip2px(context, 50))/2/1.3)
				);
		params.leftMargin=PxToDp.dip2px(context, 10);
		params.topMargin=PxToDp.dip2px(context, 10);
	}

	@Override
	public int getCount() {
		// A list that has not been set yet gives zero rows instead of failing.
		return (list == null ? 0 : list.size());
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
	public View getView(int position, View contentView, ViewGroup parent) {
		
		// Child views are looked up once per inflated row; later binds read them back from the
		// tag.
		if (contentView == null) {
			contentView = li.inflate(R.layout.pic_sub_listview_item, null);
			holder=new ViewHolder();
			holder.tv_pic_tittle=(TextView) contentView.findViewById(R.id.tv_pic_tittle);
			holder.tv_pic_join_nums=(TextView) contentView.findViewById(R.id.tv_pic_join_nums);
			holder.tv_pic_commend_nums=(TextView) contentView.findViewById(R.id.tv_pic_commend_nums);
			holder.iv_one=(ImageView) contentView.findViewById(R.id.iv_one);
			holder.iv_two=(ImageView) contentView.findViewById(R.id.iv_two);
			holder.iv_three=(ImageView) contentView.findViewById(R.id.iv_three);
			holder.iv_four=(ImageView) contentView.findViewById(R.id.iv_four);
			contentView.setTag(holder);
		}else {
			holder=(ViewHolder) contentView.getTag();
		}
		ImagesVo info=list.get(position);
		holder.tv_pic_tittle.setText(info.getTitle());
		holder.tv_pic_join_nums.setText(info.getAttaCount());
		// A null or empty review count is shown as "0".
		if (StringUtil.isNullOrEmpty(info.getRevCount())) {
			holder.tv_pic_commend_nums.setText("0");
		}else {
			holder.tv_pic_commend_nums.setText(info.getRevCount());
		}
		
		//判断内容
		holder.iv_one.setLayoutParams(params);
		holder.iv_two.setLayoutParams(params);
		holder.iv_three.setLayoutParams(params);
		holder.iv_four.setLayoutParams(params);
		// Images are shown only when the item has four or more attachments. Otherwise all four
		// slots are cleared, so a recycled row does not keep the pictures of the item it showed
		// before.
		if (FlyApplication.isShowPic && list.get(position).getAttaInfos().size()>3) {
			fb.display(holder.iv_one, list.get(position).getAttaInfos().get(0).getAccessUrl());
			fb.display(holder.iv_two, list.get(position).getAttaInfos().get(1).getAccessUrl());
			fb.display(holder.iv_three, list.get(position).getAttaInfos().get(2).getAccessUrl());
			fb.display(holder.iv_four, list.get(position).getAttaInfos().get(3).getAccessUrl());
		}else {
			holder.iv_one.setImageDrawable(null);
			holder.iv_two.setImageDrawable(null);
			holder.iv_three.setImageDrawable(null);
			holder.iv_four.setImageDrawable(null);
		}
		return contentView;
	}
	private class ViewHolder{
		private TextView tv_pic_tittle,tv_pic_join_nums,tv_pic_commend_nums;
		private ImageView iv_one,iv_two,iv_three,iv_four;
	}
}
