/*
 * Presents a menu of four tappable rows under a styled title bar and routes each tap to its own
 * screen. onCreate inflates the layout before init looks up the rows, because findViewById needs
 * the inflated views. Each row opens its target through FlyUtil.intentForward only when isLogin()
 * returns true; otherwise this class starts nothing.
 */
package com.pridenix.hljtv.activity.interactive.ernie;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.activity.bet.BetActivity;
import com.pridenix.hljtv.activity.yaoyiyao.YaoActivity;
import com.pridenix.hljtv.util.FlyUtil;

/**
 * 摇一摇
 * 
 * 
 */
public class ShakeChangeActivity extends AbstractActivity implements
		View.OnClickListener {
	/**
	 * Row containers from the layout; the activity itself is their click listener, and onClick
	 * tells them apart by view id.
	 */
	private RelativeLayout erine, pair, speed, size;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shakechange);
		init();
		
	}

	private void init() {
		titleRelativeLayout.setBackgroundColor(getResources().getColor(
				R.color.shakeTitle));
		titleView.setText("摇一摇");
		titleView.setTextColor(getResources().getColor(R.color.white));
		templateButtonLeft.setImageResource(R.drawable.img_back);
		templateButtonRight.setVisibility(View.GONE);
		erine = (RelativeLayout) findViewById(R.id.rl_id);
		pair = (RelativeLayout) findViewById(R.id.rl_id2);
		speed = (RelativeLayout) findViewById(R.id.rl_id3);
		size = (RelativeLayout) findViewById(R.id.rl_id4);
		erine.setOnClickListener(this);
		pair.setOnClickListener(this);
		speed.setOnClickListener(this);
		size.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		// rl_id, rl_id2, rl_id3 and rl_id4 open BetActivity, PairActivity, YaoActivity and
		// LeXiaoYaoActivity respectively; any other id is ignored.
		switch (arg0.getId()) {
		case R.id.rl_id:
			if(isLogin()){
				FlyUtil.intentForward(ShakeChangeActivity.this,BetActivity.class);
			}
			break;
		case R.id.rl_id2:
			if(isLogin()){
				FlyUtil
				.intentForward(ShakeChangeActivity.this, PairActivity.class);
			}
			
			break;
		case R.id.rl_id3:
			if(isLogin()){
				FlyUtil.intentForward(ShakeChangeActivity.this,YaoActivity.class);
			}
			
			break;
		case R.id.rl_id4:
			if(isLogin()){
				FlyUtil.intentForward(ShakeChangeActivity.this,
						LeXiaoYaoActivity.class);
			}
			
			break;
		default:
			break;

		}
	}

}
