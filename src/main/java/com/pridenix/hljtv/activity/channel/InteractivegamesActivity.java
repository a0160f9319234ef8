package com.pridenix.hljtv.activity.channel;

import android.os.Bundle;

/**
 * 主持人互动: the compere page that a compere cell of the channel hall opens. It is the page of
 * CompereActivity (like, follow, message board, photo wall, profile). The hall passes only
 * compereId, so the follow and praise states start as "0" (not yet) and the server answers "201"
 * when one is repeated.
 */
public class InteractivegamesActivity extends CompereActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("isFocus", "0");
		getIntent().putExtra("isPraise", "0");
		super.onCreate(savedInstanceState);
	}
}
