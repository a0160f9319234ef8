/*
 * Supplies pre-built ImageView pages to a ViewPager for browsing AttaInfosVo images. setImageList
 * creates one FIT_CENTER ImageView per item and keeps it in viewList. instantiateItem and
 * destroyItem add and remove those stored views by position, and isViewFromObject matches them by
 * identity. The constructor must run first, because it prepares the FinalBitmap loader and default
 * banner bitmap that setImageList uses.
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
import com.pridenix.hljtv.activity.channel.CompereInfoPicActivity;
import com.pridenix.hljtv.beans.AttaInfosVo;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * <br>类描述: 查看图库
 */
public class CompereInfoPicAdapter extends PagerAdapter {
	private List<AttaInfosVo> imageList;
	private List<View> viewList = new ArrayList<View>();
	private CompereInfoPicActivity activity;
	FinalBitmap fb ;
	Bitmap defaultPic ;

	public void setImageList(List<AttaInfosVo> imageList) {
		this.imageList = imageList;

		ImageView iv;
		// imageList must be non-null; one view per item is appended to viewList, whose size
		// getCount reports.
		for (int i = 0; i < imageList.size(); i++) {
			iv = new ImageView(activity);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// When pictures are switched off, the view is left with no image at all, not even the
			// default banner.
			if(FlyApplication.isShowPic){
				fb.display(iv, imageList.get(i).getAccessUrl() , defaultPic, defaultPic);
			}
			iv.setClickable(true);
			// The tag holds the item's index in imageList.
			iv.setTag(i);
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}

			});
			viewList.add(iv);
		}
	}

	public CompereInfoPicAdapter(CompereInfoPicActivity activity) {
		this.activity = activity;
		fb = FinalBitmap.create(activity);
		defaultPic = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.default_banner);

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
