/*
 * Shows another user's matchmaking profile, fetched by the "personalId" intent extra, with a photo
 * pager, dot indicators and text fields for personal data and partner preferences. onCreate runs
 * init, which binds the views, sets up the pager and title button, and then starts the remote
 * fetch. A response that passes the null and code check is stored in personInfo and drawn by
 * setData; otherwise, or on an exception, the reload view is shown, and clicking it repeats the
 * fetch. The title button passes the loaded profile to the message screen, and page changes
 * recolor the dots that setData builds.
 */
package com.pridenix.hljtv.activity.findobject;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.adapter.findobj.MootOtherViewPagerAdapter;
import com.pridenix.hljtv.beans.CompereImgVo;
import com.pridenix.hljtv.beans.findobj.PersonInfo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.hljtv.util.TextUtil;
import com.pridenix.hljtv.util.constants.Constants;
import com.pridenix.hljtv.widget.ChildViewPager;

import java.util.List;

/**
 * 相亲模块 -- 他人资料
 */
public class MeetOtherInfoActivity extends AbstractActivity implements View.OnClickListener{

	private ChildViewPager mPager;// 用户图片
	private LinearLayout mPoints;// 图片指示小点
	
	private ImageView ivSex;// 性别
	private TextView tvAge, tvFrom;// 年龄 距离
	private TextView tvSign, tvHeight, tvEduc, tvSchool, tvIncome, tvLive, tvIndustry, tvUnit;// 个人资料
	private TextView tvOccu, tvStatus, tvHousing, tvCar, tvWeight, tvNation, tvHometown, tvBlood, tvConstellation;// 个人资料
	private TextView tvChangeAge, tvChangeNativePlace, tvChangeHeight, tvChangeEduc, tvChangeIncome;// 交友条件
	
	private MootOtherViewPagerAdapter pagerAdapter;
	/**
	 * This is the index of the selected photo: setData paints this dot red, and onPageSelected
	 * keeps the value current.
	 */
	private int currentItem;
	/**
	 * Photos from the response shown by setData; onPageSelected loops over this list to recolor
	 * the dots.
	 */
	private List<CompereImgVo> slidersList;
	
	private String personalId;
	/**
	 * The task is kept so that onDestroy can cancel the latest fetch.
	 */
	private ItktOtherAsyncTask<Void, Void, PersonInfo> getInfo;
	/**
	 * This stays null until a fetch succeeds, and the message button checks it before reading any
	 * field.
	 */
	PersonInfo personInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// It is set before super.onCreate, so the value is already false when the base class's
		// onCreate runs.
		scollAble = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blind_personalcenter);
		init();
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		// findId must come first, since initView and setData use the views it binds.
		findId();
		initView();
		loadData();
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		templateButtonRight.setText("留言");
		templateButtonRight.setTextColor(getResources().getColor(R.color.white));
		templateButtonRight.setBackgroundDrawable(null);
		templateButtonRight.setOnClickListener(this);
		// 图片区域宽为屏幕宽度,高为宽度一半
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(FlyApplication.widthPixels,
				FlyApplication.widthPixels / 2);
		// Example: on a screen 1080 pixels wide the pager is 1080 by 540.
		mPager.setLayoutParams(params);
		
		pagerAdapter = new MootOtherViewPagerAdapter(this);
		mPager.setAdapter(pagerAdapter);
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());

		reLoadTv.setOnClickListener(this);
	}

	/**
	 * 绑定id
	 */
	private void findId() {
		mPager = (ChildViewPager) findViewById(R.id.pic_pager);
		mPoints =(LinearLayout) findViewById(R.id.pager_points);//小点点
		ivSex = (ImageView) findViewById(R.id.sex);// 性别
		tvAge = (TextView) findViewById(R.id.age);// 年龄
		tvFrom = (TextView) findViewById(R.id.from);// 距离
		tvSign = (TextView) findViewById(R.id.tv_sign);// 签名
		tvHeight =(TextView) findViewById(R.id.tv_blind_height);// 身高
		tvEduc = (TextView) findViewById(R.id.tv_blind_educational);// 学历
		tvSchool =(TextView) findViewById(R.id.tv_blind_school);// 毕业院校
		tvIncome = (TextView) findViewById(R.id.tv_blind_income);// 月收入
		tvLive = (TextView) findViewById(R.id.tv_blind_live);// 居住地
		tvIndustry= (TextView) findViewById(R.id.tv_blind_industry);// 行业
		tvUnit = (TextView) findViewById(R.id.tv_blind_unit);// 单位
		tvOccu = (TextView) findViewById(R.id.tv_blind_occupation);// 职业
		tvStatus =(TextView) findViewById(R.id.tv_blind_status);// 婚姻状况
		tvHousing = (TextView) findViewById(R.id.tv_blind_housing);// 住房
		tvCar =(TextView) findViewById(R.id.tv_blind_car);// 购车
		tvWeight = (TextView) findViewById(R.id.tv_blind_weight);// 体重
		tvNation = (TextView) findViewById(R.id.tv_blind_nation);// 民族
		tvHometown =(TextView) findViewById(R.id.tv_blind_hometown);// 故乡
		tvBlood = (TextView) findViewById(R.id.tv_bnlind_blood);// 血型
		tvConstellation = (TextView) findViewById(R.id.tv_blind_constellation);// 星座
		tvChangeAge= (TextView) findViewById(R.id.tv_otherblind_age);// 交友年龄
		tvChangeNativePlace = (TextView) findViewById(R.id.tv_otherblind_nativeplace);// 交友地区
		tvChangeHeight = (TextView) findViewById(R.id.tv_otherblind_height);// 交友身高
		tvChangeEduc =(TextView) findViewById(R.id.tv_otherblind_education);// 交友学历
		tvChangeIncome = (TextView) findViewById(R.id.tv_otherblind_income);// 交友月收入
	}
	
	void loadData() {
		// The id is read again from the intent on each call, so a reload fetches the same profile.
		personalId = getIntent().getStringExtra("personalId");
		// Each call, reloads included, replaces getInfo with a new task, so onDestroy cancels only
		// the most recent one.
		getInfo = new ItktOtherAsyncTask<Void, Void, PersonInfo>() {

			@Override
			public PersonInfo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getXqPersonalInfo(personalId);
			}

			@Override
			public void after(PersonInfo result) {
				if (result != null && Constants.CONNECTION_SUCCESS.endsWith(result.getCode())) {
					personInfo = result;
					setData(result);
				} else {
					showReLoading();
				}
			}

			@Override
			public void exception() {
				showReLoading();
			}
		};
		getInfo.execute();
	}

	private void setData(PersonInfo result) {
		// The nickname becomes the screen title.
		titleView.setText(result.getNickname());
		
		// Only the signature and weight get a fallback or unit: an empty signature shows noSign,
		// and the weight gets 公斤 appended only when stringIsNull returns false, so 60 shows as
		// 60公斤; all other fields are set as received.
		tvSign.setText(TextUtil.stringIsNull(result.getSignName()) ? getString(R.string.noSign) : result.getSignName());
		// 年龄
		viewSetText(tvAge, result.getAge());
		// 身高
		viewSetText(tvHeight, result.getHeight());
		// 学历
		viewSetText(tvEduc, result.getEducation());
		// 毕业院校
		viewSetText(tvSchool, result.getSchool());
		// 月收入
		viewSetText(tvIncome, result.getIncome());
		// 居住地
		viewSetText(tvLive, result.getPlace());
		// 行业
		viewSetText(tvIndustry, result.getIndustry());
		// 单位
		viewSetText(tvUnit, result.getCompany());
		// 职业
		viewSetText(tvOccu, result.getOccupation());
		// 婚姻状况
		viewSetText(tvStatus, result.getStatus());
		// 住房
		viewSetText(tvHousing, result.getHouse());
		// 购车
		viewSetText(tvCar, result.getCar());
		// 体重
		viewSetText(tvWeight, TextUtil.stringIsNull(result.getWeight())?result.getWeight():result.getWeight()+"公斤");
		// 民族
		viewSetText(tvNation, result.getNation());
		// 故乡
		viewSetText(tvHometown, result.getNativePlace());
		// 血型
		viewSetText(tvBlood, result.getBlood());
		// 星座
		viewSetText(tvConstellation, result.getConstellation());
		// 交友年龄
		viewSetText(tvChangeAge, result.getChooseAge());
		// 交友地区
		viewSetText(tvChangeNativePlace, result.getChoosePlace());
		// 交友身高
		viewSetText(tvChangeHeight, result.getChooseHeight());
		// 交友学历
		viewSetText(tvChangeEduc, result.getChooseEducation());
		// 交友月收入
		viewSetText(tvChangeIncome, result.getChooseIncome());
		// 距离
		viewSetText(tvFrom, result.getJuli());
		
		//性别
		if ("1".equals(result.getSex())) {//boy
			// Sex "1" and "2" choose the icon and age color, and any other value leaves the
			// layout's defaults.
			ivSex.setBackgroundResource(R.drawable.blind_list_ico_boy_default_left);
			tvAge.setTextColor(getResources().getColor(R.color.c4));
		} else if ("2".equals(result.getSex())) {//girl
			ivSex.setBackgroundResource(R.drawable.blind_list_ico_girls_default_left);
			tvAge.setTextColor(getResources().getColor(R.color.c2));
		}
		//取出图片并设置图片
		if(result.getImages()!=null&&!result.getImages().isEmpty()){
			// One dot ImageView per photo is added to mPoints, with equal layout weight and 20
			// pixels of left padding, and onPageSelected relies on these children lining up with
			// slidersList indexes.
			slidersList = result.getImages();
			pagerAdapter.setSlidersList(slidersList);
			
			for (int i = 0; i < slidersList.size(); i++) {
				ImageView img = new ImageView(FlyApplication.context);
				if (i == currentItem) {
					img.setImageResource(R.drawable.home_banner_circle_red);
				} else {
					img.setImageResource(R.drawable.home_banner_circle_gray);
				}
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				img.setLayoutParams(params);
				img.setPadding(20, 0, 0, 0);
				mPoints.addView(img);
			}
		}else{// 没有图片时显示默认图
			// With no photos, the pager shows a default background image instead of pages.
			mPager.setBackgroundResource(R.drawable.meet_defult_banner);
		}
	}
	
	private void viewSetText(TextView tv, String data){
		tv.setText(data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the last fetch started by loadData once the screen is destroyed.
		if (getInfo != null) getInfo.cancel(true);
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.title_but_right:// 留言
			// 资料尚未加载完成
			if (personInfo == null) break;
			// The profile fields go into a Bundle stored under the "info" extra, with the photo
			// list added under "list".
			Bundle bundle = new Bundle();
			Intent intent = new Intent();
			bundle.putString("meetId", personInfo.getUserId());
			bundle.putString("meetName", personInfo.getNickname());
			bundle.putString("meetSex", personInfo.getSex());
			bundle.putString("meetAge", personInfo.getAge());
			bundle.putString("meetFrom", personInfo.getJuli());
			bundle.putString("meetHead", personInfo.getPortrait());
			bundle.putSerializable("list", personInfo.getImages());
			intent.putExtra("info", bundle);
			FlyUtil.intentForward(this, MeetLeaveActivity.class, intent);
			break;
		case R.id.reLoadTv://重新加载
			// Reload repeats the full fetch with the same personalId.
			loadData();
			break;
		}
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Example: with three photos, selecting page 1 paints dot 1 red and dots 0 and 2 gray.
			currentItem = position;
			for (int i = 0; i < slidersList.size(); i++) {
				ImageView node = (ImageView) mPoints.getChildAt(i);
				if (i == position) node.setImageResource(R.drawable.home_banner_circle_red);
				else node.setImageResource(R.drawable.home_banner_circle_gray);
			}
		}
	}
}
