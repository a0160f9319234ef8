/*
 * Full-screen pager of attachment pictures. The intent supplies the attachment list under DETAIL,
 * the starting index under POSITION (default 0) and a type string. initDate builds one ImageView
 * per attachment into viewList, which the pager adapter receives with the list and type. Pictures
 * load from each attachment's access URL through FinalBitmap, or show the default banner when
 * FlyApplication.isShowPic is off.
 */
package com.pridenix.hljtv.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.adapter.ReleaseShowPicPagerAdapter;
import com.pridenix.hljtv.beans.AttaInfosVo;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ReleasePicShowActivity extends Activity {
	private ReleaseShowPicPagerAdapter adapter;
	private ViewPager viewPager;
	private List<View> viewList = new ArrayList<View>();;
	private ArrayList<AttaInfosVo> releaseItemVo;
	private ArrayList<AttaInfosVo> list;
	private String type;
	private FinalBitmap fb;
	private Bitmap defaultPic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_releasephoto);
		fb = FinalBitmap.create(this);
		// Decoded once and reused as both the loading and the failure image for every page.
		defaultPic = BitmapFactory.decodeResource(this.getResources(), R.drawable.default_banner);
		Intent intent = getIntent();
		int positionId = intent.getIntExtra("POSITION", 0);
		releaseItemVo = (ArrayList<AttaInfosVo>) intent.getSerializableExtra("DETAIL");
		type = intent.getStringExtra("type");
		list = new ArrayList<AttaInfosVo>();
		// list now refers to the list read from the intent and is null when DETAIL is absent. In
		// that case initDate adds nothing and the pager gets an empty view list.
		list = releaseItemVo;
		viewPager = (ViewPager) findViewById(R.id.showpic_viewpager);
		initDate();
		adapter = new ReleaseShowPicPagerAdapter(this, viewList,list,type);
		viewPager.setAdapter(adapter);
		// Smoothly scrolls to the requested picture. ViewPager clamps an index past the end to the
		// last page.
		viewPager.setCurrentItem(positionId, true);
	}

	private void initDate() {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				ImageView imageView = new ImageView(this);
				// 设置layoutparams，定义布局尺寸
				android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				imageView.setLayoutParams(params);
				// 自动调整控件大小
				imageView.setAdjustViewBounds(true);
				// 定义并为其设置大小
				DisplayMetrics dm = getResources().getDisplayMetrics();
				// Caps each picture at the screen size. With adjustViewBounds on, the aspect ratio
				// is kept within those limits.
				imageView.setMaxWidth(dm.widthPixels);
				imageView.setMaxHeight(dm.heightPixels);
				if(FlyApplication.isShowPic){
					fb.display(imageView, list.get(i).getAccessUrl(),defaultPic,defaultPic);
				}else{
					imageView.setImageResource(R.drawable.default_banner);
				}
				viewList.add(imageView);
			}

		}
	}
}
