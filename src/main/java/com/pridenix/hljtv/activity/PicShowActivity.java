/*
 * Shows a news photo album full screen in a swipeable pager, with top and bottom bars for going
 * back, sharing, commenting and saving. The intent decides where the images come from. When
 * "image_details" is "1", the album is fetched from the server by imgId. When the bundle's
 * "image_details" is "2", the list and its details arrive in the intent bundle. Page changes
 * update the counter, the description and downPosition. The save button uses downPosition to write
 * that image's cached bitmap on a worker thread, then signals a main-thread handler that reports
 * the result.
 */
package com.pridenix.hljtv.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.adapter.PicShowViewPagerAdapter;
import com.pridenix.hljtv.beans.AttaInfosVo;
import com.pridenix.hljtv.beans.PicDetailsVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.xmpp.push.utils.NetWorkUtil;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.util.constants.Constants;
import com.pridenix.hljtv.widget.photoview.HackyViewPager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * 图片详情页面
 */
public class PicShowActivity extends ShareAbstractActivity implements View.OnClickListener {
	private RelativeLayout rlTop;
	private LinearLayout llBottom;//底部详情
	private ImageView ivShare;//分享
	private HackyViewPager viewPager;//ViewPager展示图片
	private PicShowViewPagerAdapter vpAdapter;
	/**
	 * True means the bars are currently hidden, so each call to repealText flips them to the
	 * opposite state.
	 */
	private boolean isShow = false;//上下栏是否已隐藏
	private ImageView ivBack;// 返回
	private ImageView ivDownload;// 保存下载
	private LinearLayout llCommend;// 评一评
	private TextView tvCurrentPicNum;// 当前图片是第几张
	private TextView tvAllPicNum;// 一共多少张
	private TextView tvPicDes;// 当前图片的名称
	private TextView tvCommentNums;// 当前问题评论的总条数

	/**
	 * Built once when the class loads, from the external storage root plus "/tupian/".
	 */
	private static final String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/tupian/";
	/**
	 * Written by the save thread and read by messageHandler: "ok" on success, "no" on any
	 * exception.
	 */
	private String mSaveMessage;
	private PicDetailsVo picDetailsVo; // 服务器得到的新闻图集的数据信息
	private String imgId;
	/**
	 * Index of the page currently shown, kept by onPageSelected; it starts at 0 to match the
	 * pager's first item.
	 */
	private int downPosition = 0; // 用户正在下载第几张图片
	private ArrayList<AttaInfosVo>imagesList;
	private String newsTitle; // 获取新闻图集的标题
	/**
	 * Sent as objType to the comment page: "12" for the server-loaded album and "4" for the
	 * bundle-supplied list.
	 */
	private String requestType = "12"; // 根据6届面吐过来的值来判断是评论或者收藏的类型type
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		scollAble = false;	
		titleRelativeLayout.setVisibility(View.GONE);
		setContentView(R.layout.pic_info);
		init();
		// 重新加载点击监听事件
		reLoadTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadData(true, true);
			}
		});
		// 第一种是服务器请求图集详情
		if ("1".equals(getIntent().getSerializableExtra("image_details"))) {
			// 拿到传递过来的图集ID号之后，重新访问服务器获取图集的图片  
			imgId = getIntent().getStringExtra("imgId");
			requestType = "12";
			loadData(false,true);
		}else if("2".equals(getIntent().getBundleExtra("bundle").getString("image_details"))){
			//第二种从activity中直接获取数据
			setView();
		}
	}

	/**
	 * Binds the views and click handlers, then attaches an adapter that has no images until
	 * setViewValue or setView supplies a list.
	 */
	private void init() {
		rlTop = (RelativeLayout) findViewById(R.id.rl_top);//top栏
		llBottom = (LinearLayout) findViewById(R.id.ll_bottom);//bottom栏
		llCommend = (LinearLayout) findViewById(R.id.ll_commend);//评论
		llCommend.setOnClickListener(this);
		tvCurrentPicNum = (TextView) findViewById(R.id.tv_start_page);//页面展示图片
		tvAllPicNum = (TextView) findViewById(R.id.tv_end_page);//图片总页数量
		tvPicDes = (TextView) findViewById(R.id.tv_pic_des);//图片描述
		ivDownload = (ImageView) findViewById(R.id.iv_download);//下载
		ivDownload.setOnClickListener(this);
		tvCommentNums = (TextView) findViewById(R.id.tv_comment_nums);//评论数量
		ivShare = (ImageView) findViewById(R.id.iv_share);//分享
		ivBack = (ImageView) findViewById(R.id.iv_back);//返回
		ivShare.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		viewPager = (HackyViewPager) findViewById(R.id.vPager);//ViewPager布局
		vpAdapter = new PicShowViewPagerAdapter(this);
		viewPager.setAdapter(vpAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**获取图集详情事件
	 * @param isReloading 是否重新加载
	 * @param isCallbackNeeded
	 */
	private void loadData(boolean isReloading, boolean isCallbackNeeded) {
		// With no network and the notice not yet shown, this call only shows the notice once and
		// sends no request. With no network and the notice already shown, the request still goes
		// ahead.
		if (NetWorkUtil.NO_NETWORK && !FlyApplication.netShow) {
			// 判断是无网络，而且提示框没有显示的时候，着说明是第一次进程序
			showShortToastMessage(getResources().getString(R.string.no_connections));
			FlyApplication.netShow = true;
		} else {
			// before performs the album request for imgId and hands its result to after; exception
			// only dismisses the waiting dialog.
			new ItktAsyncTaskWithDialog<Void, Void, PicDetailsVo>("加载中...", true, true) {

				@Override
				public PicDetailsVo before(Void... params) throws Exception {
					return RemoteImpl.getInstance().getNewsImagesDetail(false, imgId, FlyApplication.USER_ID);
				}

				@Override
				public void after(PicDetailsVo result) {
					// Any code other than CONNECTION_SUCCESS shows a failure toast, and the pager
					// stays empty.
					if (!Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
						showShortToastMessage( Constants.CONNECTION_FAILD_MSG);
					}else {
						picDetailsVo = result;
						setViewValue();
					}
				}
				
				@Override
				public void exception() {
					dismissWaitingDialog();
				}
			}.execute();
		}
	}
	/**设置第一种情况：图集详情被拿到之后，给上下两部分分别装配值
	 */
	private void setViewValue() {
		//底部详情栏展示
		llBottom.setVisibility(View.VISIBLE);
		// Requires at least one attachment, because the first image's description is read with
		// get(0).
		newsTitle = picDetailsVo.getNewsImages().getTitle();
		// 刚开始设置值
		vpAdapter.setImageList(picDetailsVo.getNewsImages().getAttaInfos());
		tvAllPicNum.setText(picDetailsVo.getNewsImages().getAttaInfos().size() + "");
		tvPicDes.setText(picDetailsVo.getNewsImages().getAttaInfos().get(0).getImgDesc()); // 第一张的描述
		// An empty review count is displayed as "0"; any other value is shown as received.
		if ("".equals(picDetailsVo.getNewsImages().getRevCount())) {
			tvCommentNums.setText("0");
		} else {
			tvCommentNums.setText(picDetailsVo.getNewsImages().getRevCount());
		}
	}
	/** 第二个方法，直接将数据装配进去*/
	private void setView() {
		llBottom.setVisibility(View.VISIBLE);
		// Reads the keys picList, imgDesc, revCount, title, objId and position from the bundle the
		// caller built.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		imagesList = (ArrayList<AttaInfosVo>) bundle.getSerializable("picList");
		vpAdapter.setImageList(imagesList);
		tvAllPicNum.setText(imagesList.size() + "");
		tvPicDes.setText(bundle.getString("imgDesc"));// 第一张的描述
		tvCommentNums.setText(bundle.getString("revCount"));// 评论数量
		newsTitle = bundle.getString("title");
		imgId=bundle.getString("objId");
		requestType = "4";
		// Opens the pager on the image the user tapped, for example position 3 shows the fourth
		// image.
		viewPager.setCurrentItem(bundle.getInt("position"));// 点击的是第几张图片
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**点击屏幕后,上下栏消失或出现的动画
	 */
	public void repealText() {
		if (!isShow) {
			// 点击隐藏
			Animation animOut = AnimationUtils.loadAnimation(this, R.anim.anim_scale_out);
			// The same animation instance drives both bars, so they move together, and it starts
			// when the visibility change redraws them.
			rlTop.setAnimation(animOut);
			llBottom.setAnimation(animOut);
			rlTop.setVisibility(View.INVISIBLE);
			llBottom.setVisibility(View.INVISIBLE);
			isShow = true;
		} else {
			// 点击出现
			Animation animIn = AnimationUtils.loadAnimation(this, R.anim.anim_scale_in);
			rlTop.setAnimation(animIn);
			llBottom.setAnimation(animIn);
			rlTop.setVisibility(View.VISIBLE);
			llBottom.setVisibility(View.VISIBLE);
			isShow = false;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_share:
			showShareDialog();
			break;
		case R.id.iv_back:
			onBackPressed();
			break;
		case R.id.ll_commend:// 点击评论
			Intent intent = new Intent();
			intent.putExtra("objType", requestType);
			intent.putExtra("objId", imgId);
			intent.putExtra("title", newsTitle);
			FlyUtil.intentForward(this, FloorCommentActivity.class, intent);
			break;
		case R.id.iv_download:
			// 判断是否仅在wifi模式下载
			if(SharedPreferenceUtil.getBoolean(this, "isDown")){
				if(NetWorkUtil.isWifiType(this)){
					savePhone();
				}else{
					showShortToastMessage("");
				}
			}else{
				savePhone();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 保存图片到手机
	 */
	private void savePhone(){
		// File and bitmap work runs on a new thread, and the result is passed back through
		// mSaveMessage and messageHandler.
		Runnable saveFileRunnable = new Runnable() {
			private String loadImgUrl;

			@Override
			public void run() {
				try {
					//检查该路径是否存在,不存在创建该文件
					File dirFile = new File(ALBUM_PATH);  
					if(!dirFile.exists()){              //如果不存在  
						dirFile.mkdirs();               //mkdirs创建文件夹  
					} 
					// The current time in milliseconds names the file, so a value of 12345 gives
					// ALBUM_PATH + "12345.jpg".
					long fileName = System.currentTimeMillis();//获取系统当前时间
					//创建一个.jpg的文件
					File myCaptureFile = new File(ALBUM_PATH + fileName + ".jpg");
					// 向该文件声明输出流
					BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
					// 拿到当前图片的地址，再从缓存中得到bitmap
					if ("1".equals(getIntent().getSerializableExtra("image_details"))) {
						loadImgUrl = picDetailsVo.getNewsImages().getAttaInfos().get(downPosition).getAccessUrl();
					}else if("2".equals(getIntent().getBundleExtra("bundle").getString("image_details"))){
						//第二种从activity中直接获取数据
						loadImgUrl = imagesList.get(downPosition).getAccessUrl();
					}
					
					// Only FinalBitmap's cache is used. If the image is not cached, the bitmap is
					// null, the compress call throws, and the save is reported as failed.
					Bitmap loadBitmap = FinalBitmap.create(PicShowActivity.this).getBitmapFromCache(loadImgUrl);
					// 把数据写入文件
					loadBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					// 刷新
					bos.flush();
					// 关闭
					bos.close();
					// 显示的信息
					mSaveMessage = "ok";
				} catch (Exception e) {
					mSaveMessage = "no";
					e.printStackTrace();
				}
				// The message carries no data; the handler decides what to show by reading
				// mSaveMessage.
				messageHandler.sendMessage(messageHandler.obtainMessage());
			}

		};
		new Thread(saveFileRunnable).start();
	}

	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new Handler() {

		public void handleMessage(Message msg) {
			if ("ok".equals(mSaveMessage)) {
				Toast toast = Toast.makeText(PicShowActivity.this, "图片已经保存到手机/tupian文件夹", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				// Assumes the toast's default view is a LinearLayout, and places the check icon
				// before the text at index 0.
				LinearLayout toastView = (LinearLayout) toast.getView();
				ImageView imageCodeProject = new ImageView(PicShowActivity.this);
				imageCodeProject.setImageResource(R.drawable.icon_queding_unfocused);
				toastView.addView(imageCodeProject, 0);
				toast.show();
			} else if ("no".equals(mSaveMessage)) {
				Toast toast = Toast.makeText(PicShowActivity.this, "图片保存失败!", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	};

	/**
	 * Defers to the pager, but an IllegalArgumentException from it is printed and the method
	 * returns false, meaning do not intercept.
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean onInterceptTouchEvent = false;
		try {
			onInterceptTouchEvent = viewPager.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return onInterceptTouchEvent;
	}

	//ViewPager的监听事件
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// 显示当前图片是第几张
			tvCurrentPicNum.setText(position + 1 + "");
			// 持有一个position值
			downPosition = position;
			// 重新设置每一张图片的底部描述
			if ("1".equals(getIntent().getSerializableExtra("image_details"))) {
				// Reads the description from whichever list the intent mode filled, indexed by the
				// newly selected page.
				tvPicDes.setText(picDetailsVo.getNewsImages().getAttaInfos().get(position).getImgDesc());
			}else if("2".equals(getIntent().getBundleExtra("bundle").getString("image_details"))){
				tvPicDes.setText(imagesList.get(position).getImgDesc());
			}
		}

	}
	

}
