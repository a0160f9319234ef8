/*
 * Hosts a comment screen with three child list pages in a ViewPager and a row of three tab buttons
 * that stays in step with it. The child fragments are built once in the constructor, in the order
 * that tab indices 0 to 2 assume. They are handed to the pager adapter through the child fragment
 * manager when the view is created. Tapping a tab moves the pager and restyles the tabs, while a
 * swipe fires onPageSelected, which restyles the tabs and switches the sliding menu's touch mode.
 */
package com.pridenix.hljtv.information.fragment.commend;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.MainActivity;
import com.pridenix.hljtv.adapter.CommendFragmentPagerAdapter;
import com.pridenix.hljtv.information.fragment.BaseFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 评论fragment
 */
public  class ReplyFragment extends BaseFragment {

    private ViewPager viewPager;// ViewPager
    private TextView btnWonderReply, btnTodayTop, btnWeekTop;
    private CommendFragmentPagerAdapter adapter;
    /**
     * Child pages in tab order: WonderCommendView at index 0, TodayCommendView at 1 and
     * WeekCommendView at 2. The list is filled in the constructor, so it exists before any view
     * does.
     */
    public ArrayList<Fragment> fList;

    public ReplyFragment() {
        super();

        // Runs once per instance; initData appends without clearing, so calling it a second time
        // would add three more pages.
        initData();
    }

    private void initData() {
    	 if (fList == null) {
             fList = new ArrayList<Fragment>();
         }
         fList.add(WonderCommendView.newInstance());
         fList.add(TodayCommendView.newInstance());
         fList.add(WeekCommendView.newInstance());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        titleTv.setText("评论");
        leftBtn.setBackgroundDrawable(null);
        leftBtn.setText("更多");
        rightBtn.setVisibility(View.GONE);
        // Inflated with no parent, so the layout root's own layout params are dropped and main
        // applies its default params in addView.
        main.addView(inflater.inflate(R.layout.reply_layout, null));
        
        // Both methods look views up inside main, so they must run after the reply layout has been
        // added to it.
        init();
        InitViewPager();
        return root;
    }

	private void init() {
		
		
		btnWonderReply = (TextView) main.findViewById(R.id.btn_wonderful_reply);
		btnTodayTop = (TextView) main.findViewById(R.id.btn_today_top);
		btnWeekTop = (TextView) main.findViewById(R.id.btn_week_top);
		
		// Each listener carries the page index it selects, and these indices must match the order
		// of fList.
		btnWonderReply.setOnClickListener(new MyOnClickListener(0));
		btnTodayTop.setOnClickListener(new MyOnClickListener(1));
		btnWeekTop.setOnClickListener(new MyOnClickListener(2));
		
	}

	/**
	 * 初始化ViewPager
	 */
	private void InitViewPager() {
		viewPager = (ViewPager) main.findViewById(R.id.vPager);
		// Using the child fragment manager makes the three pages belong to this fragment rather
		// than to the activity.
		adapter = new CommendFragmentPagerAdapter(getChildFragmentManager(), fList);
		viewPager.setAdapter(adapter);
		viewPager.setOffscreenPageLimit(0);
		// Swipes are reported here; taps reach the pager through MyOnClickListener instead.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	
	@Override
	public void onDetach() {
	    super.onDetach();
	    try {
	        // Nulls Fragment's private mChildFragmentManager after detach, so the next attach
	        // starts without the old child manager. If the support library lacks this field or
	        // denies access, the RuntimeException propagates out of onDetach.
	        Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
	        childFragmentManager.setAccessible(true);
	        childFragmentManager.set(this, null);

	    } catch (NoSuchFieldException e) {
	        throw new RuntimeException(e);
	    } catch (IllegalAccessException e) {
	        throw new RuntimeException(e);
	    }
	}
	
	/**
	 * 头标点击监听
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int position) {
			index = position;
		}

		@Override
		public void onClick(View v) {
			// Moves the pager first, then the switch restyles the tabs directly, so the tabs
			// update even when the pager reports no page change, as when the current tab is
			// tapped.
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
			}
		}
	}
	
	/**
	 * 改变导航条的颜色和状态
	 * 
	 * @param tab
	 */
	private void changeColorAndText(int tab) {
		// Index 0, 1 or 2 gives that tab the pressed drawable and white text and the other two the
		// unpressed drawable and red text; any other value changes nothing. It calls getResources,
		// so the fragment must be attached.
		switch (tab) {
		case 0:
			// 精彩热评
			btnWonderReply.setBackgroundResource(R.drawable.press_left);
			btnWonderReply.setTextColor(getResources().getColor(R.color.textWhite));
			btnTodayTop.setBackgroundResource(R.drawable.unpress_moddle);
			btnTodayTop.setTextColor(getResources().getColor(R.color.textRed));
			btnWeekTop.setBackgroundResource(R.drawable.unpress_right);
			btnWeekTop.setTextColor(getResources().getColor(R.color.textRed));
			break;
		case 1:
			// 今日排行榜
			btnWonderReply.setBackgroundResource(R.drawable.unpress_left);
			btnWonderReply.setTextColor(getResources().getColor(R.color.textRed));
			btnTodayTop.setBackgroundResource(R.drawable.press_moddle);
			btnTodayTop.setTextColor(getResources().getColor(R.color.textWhite));
			btnWeekTop.setBackgroundResource(R.drawable.unpress_right);
			btnWeekTop.setTextColor(getResources().getColor(R.color.textRed));
			break;
		case 2:
			// 周榜
			btnWonderReply.setBackgroundResource(R.drawable.unpress_left);
			btnWonderReply.setTextColor(getResources().getColor(R.color.textRed));
			btnTodayTop.setBackgroundResource(R.drawable.unpress_moddle);
			btnTodayTop.setTextColor(getResources().getColor(R.color.textRed));
			btnWeekTop.setBackgroundResource(R.drawable.press_right);
			btnWeekTop.setTextColor(getResources().getColor(R.color.textWhite));

			break;
		}
	}
	
	/**
	 * 界面滑动监听
	 * 
	 */
	  public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
	       public void onPageScrollStateChanged(int arg0) {
	       }

	       public void onPageScrolled(int arg0, float arg1, int arg2) {
	       }
	       // 滑动完成
	       public void onPageSelected(int arg0) {
	    	   // 只有第一页允许侧滑菜单的触摸模式 1，其余页使用模式 2
	    	   if (arg0 == 0) {
	    		   // mSlidingMenu is a static field on MainActivity, so this reaches the
	    		   // activity's menu directly and needs it to be set before a page is selected.
	    		   MainActivity.mSlidingMenu.setTouchModeAbove(1);
	    	   } else {
	    		   MainActivity.mSlidingMenu.setTouchModeAbove(2);
	    	   }
	           // Keeps the tab styling in step when the page changes by swipe.
	           changeColorAndText(arg0);
	       }
	     }
	
	
	
}
