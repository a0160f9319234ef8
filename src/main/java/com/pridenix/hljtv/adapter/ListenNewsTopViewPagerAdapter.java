/*
 * Builds the banner pages of a ViewPager from HomeBannerList entries, one ImageView per entry, and
 * routes taps on them. setSlidersList creates and stores the views up front; instantiateItem and
 * destroyItem only add those stored views to the pager and remove them, and isViewFromObject
 * matches by identity because the page object is the view itself. A tap reads the banner index
 * from the view's tag: type "4" opens the ad address with a VIEW intent, and any other type opens
 * ListenNewsRelevenceActivity with the banner's objId.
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
import com.pridenix.hljtv.activity.listennews.ListenNewsRelevenceActivity;
import com.pridenix.hljtv.beans.HomeBannerList;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.xmpp.push.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ListenNewsTopViewPagerAdapter extends PagerAdapter{
	private List<View> list = new ArrayList<View>();
	private Context context;

	private ImageView iv;
	private int position;
	public void setSlidersList(final List<HomeBannerList> slidersList) {
		// Each entry becomes a new page appended to list; the tag i links that page back to
		// slidersList entry i for the click handler.
		for(int i=0;i<slidersList.size();i++){
			iv = new ImageView(context);
			// Full screen width by half that height gives a 2:1 banner, e.g. widthPixels 1080
			// yields 1080 by 540.
			iv.setLayoutParams(new ViewGroup.LayoutParams(FlyApplication.widthPixels,FlyApplication.widthPixels/2));
			// The default_banner background shows behind the image while it loads, and stays alone
			// when isShowPic is off.
			iv.setBackgroundResource(R.drawable.default_banner);
			if(FlyApplication.isShowPic){
				fb.display(iv, slidersList.get(i).getAccessUrl());
			} 
			iv.setClickable(true);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setTag(i);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// An anonymous class cannot capture the changing loop counter i, so the index
					// travels in the view's tag and is read back here; the position field is
					// overwritten on each tap.
					position = (Integer) v.getTag();
					LogUtil.i("position===" + position);
					if ("4".equals(slidersList.get(position).getType())) {//类型为4时用浏览器打开广告地址
						// If starting the activity throws, for example when no installed app can
						// open the address, the catch shows a toast, and that step casts context
						// to AbstractActivity.
						try {
							intent.setAction("android.intent.action.VIEW");
							Uri content_url = Uri.parse(slidersList.get(position).getAdAddr());
							intent.setData(content_url);
							context.startActivity(intent);
						} catch (Exception e) {
							((AbstractActivity) context).showShortToastMessage("请安装手机浏览器");
						}
					} else {
						//根据objId跳转新闻页面
						String id = slidersList.get(position).getObjId();
						// The extras frag "2" and objId are what ListenNewsRelevenceActivity
						// receives for a non-"4" banner.
						intent.putExtra("frag", "2");
						intent.putExtra("objId", id);
						FlyUtil.intentForward(context, ListenNewsRelevenceActivity.class, intent);
					}
				}
			});
			list.add(iv);
		}
		notifyDataSetChanged();
	}

	public ListenNewsTopViewPagerAdapter(Context context) {
		this.context = context;
		fb = FinalBitmap.create(context);
	}

	@Override
	public void destroyItem(ViewGroup view, int position, Object object) {
		// The stored view is only detached, not discarded, so instantiateItem can add the same
		// view back when the pager returns to that page.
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
		return arg0 == arg1;
	}

	FinalBitmap fb;
}
