/*
 * Draws the side menu: six entries, tapped by index 0 to 5, highlight their own row and ask the
 * hosting IChangeFragment to show the fragment with that index. Another entry opens
 * LoadingActivity. The selected index is kept so setAnimation can animate that entry's icon. A
 * broadcast receiver, registered on the application context when the fragment is built and removed
 * in onDestroy, switches back to index 0 on the "com.pridenix.hljtv.selected" action.
 * setChangeFragmentListener must be called before any tap or broadcast, since both call the
 * listener without a null check.
 */
package com.pridenix.hljtv.information.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.LoadingActivity;

/**
 * 主界面左侧的fragment
 * 
 */
@SuppressLint("ValidFragment")
public class LeftFragment extends Fragment implements View.OnClickListener {
	private View view;

	private LinearLayout tv0, tv1, tv2, tv3, tv4, tv5, ll_all;
	private ImageView iv0, iv1, iv2, iv3, iv4, iv5;
	private TextView openLoading;
	/** 广播 */
	private HeadReceiver headReceiver;

	/**
	 * Index of the highlighted entry, 0 to 5; updated only by taps, not by the broadcast.
	 */
	private int leftSelect = 0;

	private IChangeFragment ichange;
	
    /**
     * Registers at construction, so the receiver is live before any view exists and stays
     * registered until onDestroy.
     */
    public LeftFragment() {
    			IntentFilter filter = new IntentFilter();
    			headReceiver = new HeadReceiver();
    			filter.addAction("com.pridenix.hljtv.selected");
    			FlyApplication.context.registerReceiver(headReceiver, filter);
    		}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.main_left_fragment, container, false);

		openLoading = (TextView)view.findViewById(R.id.tv11);
		iv0 = (ImageView)view.findViewById(R.id.iv0);
		iv1 = (ImageView)view.findViewById(R.id.iv1);
		iv2 = (ImageView)view.findViewById(R.id.iv2);
		iv3 = (ImageView)view.findViewById(R.id.iv3);
		iv4 = (ImageView)view.findViewById(R.id.iv4);
		iv5 = (ImageView)view.findViewById(R.id.iv5);
		tv0 = (LinearLayout)view.findViewById(R.id.ll0);
		tv1 = (LinearLayout)view.findViewById(R.id.ll1);
		tv2 = (LinearLayout)view.findViewById(R.id.ll2);
		tv3 = (LinearLayout)view.findViewById(R.id.ll3);
		tv4 = (LinearLayout)view.findViewById(R.id.ll4);
		tv5 = (LinearLayout)view.findViewById(R.id.ll5);
		ll_all = (LinearLayout) view.findViewById(R.id.ll_all);
		
		openLoading.setOnClickListener(this);
		tv0.setOnClickListener(this);
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);
		tv4.setOnClickListener(this);
		tv5.setOnClickListener(this);
		// Marks the first entry as selected on every view creation, matching the initial
		// leftSelect of 0.
		this.changeBg(ll_all, 0);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	public void setChangeFragmentListener(IChangeFragment ichange) {
		this.ichange = ichange;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv11:
			Intent intent = new Intent(getActivity(),LoadingActivity.class);
			// The "flag" extra is set to true when opening LoadingActivity from the menu.
			intent.putExtra("flag", true);
			this.startActivity(intent);
			// Replaces the default activity transition with the activity_on and activity_off
			// animations.
			this.getActivity().overridePendingTransition(R.anim.activity_on, R.anim.activity_off);
			break;
		// Each entry follows the same steps: highlight the row, record the index for setAnimation,
		// then notify the listener with that same index.
		case R.id.ll0:
			this.changeBg(ll_all, 0);
			leftSelect = 0;
			ichange.changeFragment(0);
			
			break;
		case R.id.ll1:
			this.changeBg(ll_all, 1);
			leftSelect = 1;
			ichange.changeFragment(1);
			break;
		case R.id.ll2:
			this.changeBg(ll_all, 2);
			leftSelect = 2;
			ichange.changeFragment(2);
			break;
		case R.id.ll3:
			this.changeBg(ll_all, 3);
			leftSelect = 3;
			ichange.changeFragment(3);
			break;
		case R.id.ll4:
			this.changeBg(ll_all, 4);
			leftSelect = 4;
			ichange.changeFragment(4);
			break;
		case R.id.ll5:
			this.changeBg(ll_all, 5);
			leftSelect = 5;
			ichange.changeFragment(5);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Selects the child at position and deselects the others; every child of vp must be a
	 * ViewGroup or the cast fails, and an out-of-range position deselects all of them.
	 */
	public void changeBg(ViewGroup vp, int position){
		int count = vp.getChildCount();
		for (int i = 0; i < count; i++) {
			ViewGroup v = (ViewGroup) vp.getChildAt(i);
			v.setSelected(i == position);
		}
		
	}

	/** 有未读推送时的红点,旧版个人中心打开推送消息时隐藏它 */
	public View getRedDot() {
		// view is only set in onCreateView, so this must not be called before then.
		return view.findViewById(R.id.iv_red_dot);
	}

	public interface IChangeFragment {
		public void changeFragment(int index);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistered through the same application context used to register it in the
		// constructor.
		if (headReceiver != null) {
			FlyApplication.context.unregisterReceiver(headReceiver);
		}
	}
	
	//设置动画
	public void setAnimation(){
		// Animates only the icon of the entry last tapped; the animation is loaded fresh on each
		// call.
		Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.left_anima);
		if(leftSelect == 0){
			iv0.startAnimation(animation);
		}else if(leftSelect == 1){
			iv1.startAnimation(animation);
		}else if(leftSelect == 2){
			iv2.startAnimation(animation);
		}else if(leftSelect == 3){
			iv3.startAnimation(animation);
		}else if(leftSelect == 4){
			iv4.startAnimation(animation);
		}else if(leftSelect == 5){
			iv5.startAnimation(animation);
		}
	}
	private class HeadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.pridenix.hljtv.selected".equals(action)) {
				// Switches to index 0 but leaves leftSelect and the row highlight as they were.
				ichange.changeFragment(0);
			}
		}
	}
	
}
