/*
 * Plays the video whose url and title come as intent extras, in a full-screen, untitled window
 * kept awake, handing the url to the inherited player before setting up the playback surface.
 */
package com.pridenix.hljtv.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.BaseHVideoPlayActivity;

/**
 * @Description: 横屏播放视频
 */
public class VideoHActivity extends BaseHVideoPlayActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features and flags come before super.onCreate and setContentView, as
		// requestWindowFeature must precede adding content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.h_video);
		Intent get = getIntent();
		String title = get.getStringExtra("title");
		String getUrl = get.getStringExtra("url");
		TextView text = (TextView) findViewById(R.id.title_text);
		text.setText(title);
		url = getUrl;
		Log.e("media", "onCreate");
		findVideoId(true, false);
		initSurfaceView();
	}


}
