/*
 * Builds the pages of a swipeable banner from HomeBannerList items and opens a target screen when
 * a page is tapped. setSlidersList creates one ImageView per item up front, stores each in list
 * and refreshes the pager. instantiateItem and destroyItem then only attach and detach those
 * stored views by index. The constructor must run first, because it supplies the context and the
 * FinalBitmap loader that setSlidersList uses.
 */
package com.pridenix.hljtv.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.PicShowActivity;
import com.pridenix.hljtv.activity.home.NewsDetailsActivity;
import com.pridenix.hljtv.activity.home.SpecialListActivity;
import com.pridenix.hljtv.beans.HomeBannerList;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.hljtv.util.calendar.StringUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 新闻界面轮播图的适配器
 */
public class ChannelBannerAdapter extends PagerAdapter{
	private ImageView iv;
	FinalBitmap fb;
	private Context context;
	private List<View> list = new ArrayList<View>();
	/**
	 * Holds the index of the page tapped most recently; every click handler overwrites it from the
	 * view tag before reading the item.
	 */
	private int position;//当前点击的位置
	/**
	 * Appends to the existing page list rather than replacing it, so calling it twice keeps the
	 * pages from both calls.
	 */
	public void setSlidersList(final List<HomeBannerList> slidersList) {
		int size = slidersList.size();
		for (int i = 0; i < size; i++) {
			iv = new ImageView(context);
			// Pages are full screen width and half as tall, e.g. 1080 px wide gives 540 px high.
			iv.setLayoutParams(new ViewGroup.LayoutParams(FlyApplication.widthPixels,FlyApplication.widthPixels/2));
			iv.setBackgroundResource(R.drawable.default_banner);
			// The default banner background stays visible when pictures are turned off or the item
			// has no image address.
			if(FlyApplication.isShowPic&&!StringUtil.isNullOrEmpty(slidersList.get(i).getAccessUrl())){
				fb.display(iv,slidersList.get(i).getAccessUrl());
			}
			iv.setClickable(true);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The tag carries the item index, so the click code can find which item was tapped.
			iv.setTag(i);
			iv.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					position =(Integer) v.getTag();
						// The type string picks the target: "2" opens news details, "1" the
						// picture viewer, "3" the special list with code "all", and "4" the item's
						// ad address through the system VIEW action; any other value does nothing.
						if("2".equals(slidersList.get(position).getType())){
							intent.setClass(context, NewsDetailsActivity.class);
							intent.putExtra("objId", slidersList.get(position).getObjId());
							FlyUtil.intentForward(context, intent);
						}else if("1".equals(slidersList.get(position).getType())){
							intent.putExtra("imgId", slidersList.get(position).getObjId());
							intent.putExtra("image_details", "1");
							intent.setClass(context,PicShowActivity.class);
							FlyUtil.intentForward(context, intent);
						}else if("3".equals(slidersList.get(position).getType())){
							intent.setClass(context, SpecialListActivity.class);
							intent.putExtra("id",slidersList.get(position).getObjId());
							intent.putExtra("code", "all");
							FlyUtil.intentForward(context, intent);
						}else if("4".equals(slidersList.get(position).getType())){
							// If no app can handle the VIEW intent, startActivity throws and the
							// catch shows a toast, which requires the context to be an
							// AbstractActivity.
							try{
							intent.setAction("android.intent.action.VIEW");    
		        	        Uri content_url = Uri.parse(slidersList.get(position).getAdAddr());
		        	        intent.setData(content_url);
		        	        context.startActivity(intent);
		        	        }catch (Exception e) {
								((AbstractActivity)context).showShortToastMessage("请安装手机浏览器");
							}
						}
				}
			});
			list.add(iv);
		}
		notifyDataSetChanged();
	}
	public ChannelBannerAdapter(Context context){
		this.context = context;
		fb = FinalBitmap.create(context);
	}
	
	@Override
	public void destroyItem(ViewGroup view, int position, Object object) {
		// Only detaches the view; it stays in list, so instantiateItem can add it again later.
		view.removeView(list.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		view.addView(list.get(position));
		return list.get(position);
	}
	
	@Override
	public int getCount() {
		return list==null?0:list.size();
	}
	
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// The pager's objects are the page views themselves, so an identity comparison is enough.
		return arg0 == arg1;
	}

}
