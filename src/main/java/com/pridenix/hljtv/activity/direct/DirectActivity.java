/*
 * Live-broadcast screen: a ViewPager holds three fragments built from the intent extras "tittle",
 * "id" and "keyword". Three header tabs and page swipes both go through changeColorAndText to
 * highlight the current tab. Selecting page 1 also refreshes the watching fragment. loadData
 * fetches the viewer count once during onCreate and shows it in tvPeoplesNums. showActiveLaunchPop
 * builds a reply/copy/transmit popup on first use and exposes its buttons as public fields.
 */
package com.pridenix.hljtv.activity.direct;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.ShareAbstractActivity;
import com.pridenix.hljtv.adapter.CommendFragmentPagerAdapter;
import com.pridenix.hljtv.beans.LiveNumVo;
import com.pridenix.hljtv.information.fragment.BaseFragment;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.constants.Constants;

import java.util.ArrayList;

/**
 * 直播
 */
public class DirectActivity extends ShareAbstractActivity {
	private TextView tvDirectTittle;//直播标题
	private TextView tvPeoplesNums;//在线人数
	private TextView btnWonderReply,btnTodayTop,btnWeekTop;
	private ViewPager viewPager;//页卡内容
	private CommendFragmentPagerAdapter adapter;
	public TextView btnReply,btnCopy,btnTransmit;
	private LiveNumVo liveNumVo;
	public PopupWindow pop;
	/**
	 * Created in the constructor so InitViewPager can give it to the adapter before any fragment
	 * exists; onCreate fills it afterwards.
	 */
	public ArrayList<Fragment> fList;
	private String tittle;
	private String id;
	private String recommend;
	
	public DirectActivity(){
		if(fList==null){
			fList = new ArrayList<Fragment>();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText("直播");
		templateButtonRight.setVisibility(View.GONE);
		setContentView(R.layout.direct_activity);
		scollAble=false;
		initView();
		InitViewPager();
		// Without extras, tittle, id and recommend stay null and are passed to the fragments as
		// null.
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			tittle = bundle.getString("tittle");
			tvDirectTittle.setText(tittle);
			id = bundle.getString("id");
			recommend = bundle.getString("keyword");
		}
		
		// The order of adding fixes page indices 0, 1 and 2. These match the tab indices and the
		// index-1 cast in onPageSelected.
		fList.add(DirectLiveView.newInstance(id));
		fList.add(DirectWatchingView.newInstance(id,tittle));
		fList.add(DirectRecommendView.newInstance(recommend,id));
		// Needed because the adapter was built over the list while it was still empty.
		adapter.notifyDataSetChanged();
		// isLoading is false, so an error code or exception does not show the reload screen. A
		// null result still does.
		loadData(false,false);
		
	}

	private void setView() {
		tvPeoplesNums.setText(liveNumVo.getNum());
		
	}
	


	private void initView() {
		tvDirectTittle = (TextView) findViewById(R.id.tv_direct_tittle);
		tvPeoplesNums = (TextView) findViewById(R.id.tv_direct_peoples_nums);
		btnWonderReply = (TextView) findViewById(R.id.btn_wonderful_reply);
		btnTodayTop = (TextView) findViewById(R.id.btn_today_top);
		btnWeekTop = (TextView) findViewById(R.id.btn_week_top);
		btnWonderReply.setOnClickListener(new MyOnClickListener(0));  
		btnTodayTop.setOnClickListener(new MyOnClickListener(1));  
		btnWeekTop.setOnClickListener(new MyOnClickListener(2));  
		
	}
	private void InitViewPager() {  
        viewPager = (ViewPager)findViewById(R.id.vPager);  
        adapter = new CommendFragmentPagerAdapter(getSupportFragmentManager(),fList);
        viewPager.setAdapter(adapter);  
        viewPager.setCurrentItem(0);  
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());  
    }  
	


	public void loadData(final boolean isCache,final boolean isLoading) {
		new ItktOtherAsyncTask<Void, Void, LiveNumVo>(){

			@Override
			public LiveNumVo before(Void... params) throws Exception {
				// Asks for an uncached count for this broadcast id.
				return RemoteImpl.getInstance().getLiveNum(false, id);
			}

			@Override
			public void after(LiveNumVo result) {
				if (result == null) {
					showReLoading();
				} else if (Constants.CONNECTION_SUCCESS.equals(result
						.getCode())) {// 网络请求成功
					liveNumVo =result;
					setView();
				} else {// 网络请求失败
					showShortToastMessage(Constants.CONNECTION_FAILD_MSG);
					if(isLoading){
						showReLoading();
					}
				}
			}
			@Override
			public void exception() {
				if(isLoading){
					showReLoading();
				}
			}
		}.execute();
		
	}

	/**
	 * 显示弹出菜单
	 * 
	 * @param view
	 */
	public void showActiveLaunchPop(View view,int x,int y) {
		// The popup is built once and reused; later calls only show it at a new position.
		if (null == pop) {
			View contentView = LayoutInflater.from(this).inflate(
					R.layout.copy_pop_layout, null);
			initPop(contentView);
			pop = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			// A background is needed for outside touches to dismiss the popup. The transparent
			// ColorDrawable(0) set below replaces this one.
			pop.setBackgroundDrawable(new BitmapDrawable());
			pop.setOutsideTouchable(true);
			pop.setFocusable(true);
			ColorDrawable dw = new ColorDrawable(0);
			pop.setBackgroundDrawable(dw);
			pop.update();
		}

		// x and y offset the popup from the top centre of the window that holds view.
		pop.showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, x,y);

	}

	private void initPop(View v) {
		btnReply = (TextView) v.findViewById(R.id.btn_reply);
		btnCopy = (TextView) v.findViewById(R.id.btn_copy);
		btnTransmit = (TextView) v.findViewById(R.id.btn_transmit);
	}

	
	public class MyOnPageChangeListener implements OnPageChangeListener {  
    
        @Override  
        public void onPageScrollStateChanged(int arg0) {  
        }  
  
        @Override  
        public void onPageScrolled(int arg0, float arg1, int arg2) {  
        }  
  
        @Override  
        public void onPageSelected(int arg0) {
        	changeColorAndText(arg0);
        	// Page 1 is the DirectWatchingView added second in onCreate, so the cast matches that
        	// order.
        	if(arg0==1){
        		BaseFragment fm = (BaseFragment) adapter.getItem(arg0);
        		((DirectWatchingView)fm).refreshCurrentView();
        	}
        }

		
    }
	/**
	 * 
	 * 根据当前页，改变背景和文本颜色
	 * 
	 * @param current
	 */
	private void changeColorAndText(int current) {
		// The selected tab gets its pressed drawable and white text, and the other two get
		// unpressed drawables and red text. Values outside 0–2 change nothing.
		switch (current) {
		case 0:
			btnWonderReply.setBackgroundResource(R.drawable.press_left);
			btnWonderReply.setTextColor(getResources().getColor(R.color.textWhite));
			btnTodayTop.setBackgroundResource(R.drawable.unpress_moddle);
			btnTodayTop.setTextColor(getResources().getColor(R.color.textRed));
			btnWeekTop.setBackgroundResource(R.drawable.unpress_right);
			btnWeekTop.setTextColor(getResources().getColor(R.color.textRed));
			break;
		case 1:
			btnWonderReply.setBackgroundResource(R.drawable.unpress_left);
			btnWonderReply.setTextColor(getResources().getColor(R.color.textRed));
			btnTodayTop.setBackgroundResource(R.drawable.press_moddle);
			btnTodayTop.setTextColor(getResources().getColor(R.color.textWhite));
			btnWeekTop.setBackgroundResource(R.drawable.unpress_right);
			btnWeekTop.setTextColor(getResources().getColor(R.color.textRed));
			break;
		case 2:
			btnWonderReply.setBackgroundResource(R.drawable.unpress_left);
			btnWonderReply.setTextColor(getResources().getColor(R.color.textRed));
			btnTodayTop.setBackgroundResource(R.drawable.unpress_moddle);
			btnTodayTop.setTextColor(getResources().getColor(R.color.textRed));
			btnWeekTop.setBackgroundResource(R.drawable.press_right);
			btnWeekTop.setTextColor(getResources().getColor(R.color.textWhite));
			break;

		default:
			break;
		}
	}
	/**
	 * Each tab carries its page index and jumps there on click. onPageSelected only fires when the
	 * page changes, so the switch also recolours the tabs when the current tab is tapped again.
	 */
	private class MyOnClickListener implements OnClickListener {
		private int index = 0;  
  
        public MyOnClickListener(int i) {  
            index = i;  
        }
		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
			switch (v.getId()) {
			case R.id.btn_wonderful_reply:
				changeColorAndText(0);
				break;
			case R.id.btn_today_top:
				changeColorAndText(1);
				break;
			case R.id.btn_week_top:
				changeColorAndText(2);
				break;

			default:
				break;
			}
			
		}
	}

	

	
	
	
	
}
