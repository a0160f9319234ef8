/*
 * Shows the bitmaps in the shared Bimp.bmp list as swipeable pages, opening at the index passed in
 * the "ID" extra. The inline PagerAdapter reads Bimp.bmp on every call, so the pages follow
 * whatever that list holds while the pager is on screen.
 */
package com.pridenix.hljtv.activity.upload;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.util.bitmapUtil.Bimp;

/**
 * 照片墙的大图: the pictures of the photo wall (Bimp.bmp), one page each, opened at the tapped
 * one ("ID").
 */
public class PhotoActivity extends AbstractActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		titleView.setText("照片");
		ViewPager pager = (ViewPager) findViewById(R.id.vp_photo);
		pager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return Bimp.bmp.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page is a new ImageView, and the same view is returned as the page key,
				// which is why isViewFromObject can compare by identity.
				ImageView iv = new ImageView(PhotoActivity.this);
				iv.setImageBitmap(Bimp.bmp.get(position));
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Without an "ID" extra the pager opens at the first picture.
		pager.setCurrentItem(getIntent().getIntExtra("ID", 0));
	}
}
