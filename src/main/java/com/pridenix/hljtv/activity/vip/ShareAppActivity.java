/*
 * Screen that shows the app's QR-code layout with the right title button hidden. shareApp takes a
 * View so it can act as a click handler, and it passes fixed arguments to the base class's
 * setShare.
 */
package com.pridenix.hljtv.activity.vip;

import android.os.Bundle;
import android.view.View;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.ShareAbstractActivity;

/**
 *
 * @Description: 分享的Activity
 */
public class ShareAppActivity extends ShareAbstractActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		titleView.setText("应用二维码");
		templateButtonRight.setVisibility(View.GONE);
	}
	


	/**
	 * 分享应用
	 * @param v
	 */
	public void shareApp(View v){
		setShare(true, false, "", null, "", false, true);
	}

}
