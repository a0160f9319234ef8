/*
 * Builds a pager of zoomable PhotoView pages, one per attachment. setImageList creates every page
 * up front, appends it to viewList and then refreshes the pager. instantiateItem and destroyItem
 * only attach and detach those same views, so each page's object is its view, and isViewFromObject
 * compares by identity. Tapping any page calls repealText on the owning activity.
 */
package com.pridenix.hljtv.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.PicShowActivity;
import com.pridenix.hljtv.beans.AttaInfosVo;
import com.pridenix.hljtv.widget.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class PicShowViewPagerAdapter extends PagerAdapter {
	private List<View> viewList = new ArrayList<View>();
	private PicShowActivity activity;
	FinalBitmap fb;
	private Bitmap defaultPic;
	/**
	 * Each call appends pages and does not clear earlier ones. When pictures are off, each page
	 * shows the default banner resource. When they are on, defaultPic is passed both as the
	 * loading bitmap and as the failure bitmap.
	 */
	public void setImageList(List<AttaInfosVo> imageList){
		for (int i = 0; i < imageList.size(); i++) {
			PhotoView photoView=new PhotoView(activity);
			photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			if(FlyApplication.isShowPic){
				fb.display(photoView, imageList.get(i).getAccessUrl(),defaultPic,defaultPic);
			}else{
				photoView.setImageResource(R.drawable.default_banner);
			}
			photoView.setClickable(true);
			photoView.setTag(i);
			photoView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.repealText();
				}
			});
			viewList.add(photoView);
		}
		notifyDataSetChanged();
		
	}

	public PicShowViewPagerAdapter(PicShowActivity activity) {
		super();
		this.activity = activity;
		fb=FinalBitmap.create(activity);
		// Decoded once here and shared by every page instead of being decoded per image.
		defaultPic=BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_banner);
	}

	@Override
	public void destroyItem(ViewGroup view, int position, Object object) {
		view.removeView(viewList.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		view.addView(viewList.get(position));
		return viewList.get(position);
	}

	@Override
	public int getCount() {
		return viewList == null ? 0 : viewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
