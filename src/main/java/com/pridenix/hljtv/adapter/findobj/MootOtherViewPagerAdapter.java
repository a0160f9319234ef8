/*
 * Pages through a list of CompereImgVo with one ImageView per page. instantiateItem creates the
 * view, adds it to the pager and returns it, and destroyItem removes it again. Because the
 * returned ImageView is itself the page key, isViewFromObject compares by identity.
 */
package com.pridenix.hljtv.adapter.findobj;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.beans.CompereImgVo;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 相亲活动和个人资料顶部的图片翻页，每页一张图
 */
public class MootOtherViewPagerAdapter extends PagerAdapter {

	private Context context;
	private FinalBitmap fb;
	/**
	 * Starts empty so getCount is 0 until setSlidersList supplies images.
	 */
	private List<CompereImgVo> slidersList = new ArrayList<CompereImgVo>();

	public MootOtherViewPagerAdapter(Context context) {
		this.context = context;
		fb = FinalBitmap.create(context);
	}

	public void setSlidersList(List<CompereImgVo> slidersList) {
		this.slidersList = slidersList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return slidersList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A fresh ImageView for each page; none are reused, since destroyItem removes every one it
		// is given.
		ImageView img = new ImageView(context);
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// With pictures turned off the page is still added, only blank, so page count keeps
		// matching the list.
		if (FlyApplication.isShowPic) {
			fb.display(img, slidersList.get(position).getAccessUrl());
		}
		container.addView(img);
		return img;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
