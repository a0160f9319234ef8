/*
 * Pages through views the caller supplies, each of which must be an ImageView, paired by index
 * with a list of attachments. instantiateItem attaches the view and either loads that attachment's
 * URL or clears the image, then sets a click listener that finishes the activity. Pages are never
 * created here; they come only from the list given to the constructor.
 */
package com.pridenix.hljtv.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.beans.AttaInfosVo;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ReleaseShowPicPagerAdapter extends PagerAdapter {
	private List<View> mViewList;
	private List<AttaInfosVo> list;
	private Activity context;
	FinalBitmap fb;

	/**
	 * getCount uses the size of mViewList while list is read at the same position, so list must
	 * hold at least as many entries as mViewList.
	 */
	public ReleaseShowPicPagerAdapter(Activity mContext, List<View> mViewList,
			ArrayList<AttaInfosVo> list, String type) {
		context = mContext;
		this.mViewList = mViewList;
		this.list = list;
		fb = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return mViewList == null ? 0 : mViewList.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The container is cast to ViewPager, so this adapter works only inside one.
		ViewPager viewpager = (ViewPager) container;
		viewpager.removeView(mViewList.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ViewPager viewpager = (ViewPager) container;
		viewpager.addView(mViewList.get(position));
		// The image is loaded again every time the page is attached, not just once.
		if (FlyApplication.isShowPic) {
			fb.display(((ImageView) mViewList.get(position)), list.get(position)
					.getAccessUrl());
		} else {
			((ImageView) mViewList.get(position)).setImageDrawable(null);
		}
		 ((ImageView) mViewList.get(position)).setOnClickListener(new View.OnClickListener() {
		
		 @Override
		 public void onClick(View v) {
		 context.finish();
		 }
		 });
		return mViewList.get(position);
	}

}
