/*
 * Shows the installed app's version name, prefixed with "V", on an about screen, and opens
 * ShareAppActivity when share is called. The version comes from PackageManager data for this
 * package, and any failure while reading it becomes a fixed error text.
 */
package com.pridenix.hljtv.activity.vip;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.util.FlyUtil;

/**
 * 关于
 */
public class AboutActivity extends AbstractActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag already holds its value while the base class's
		// onCreate runs.
		this.nightOff = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		titleView.setText("关于");
		templateButtonRight.setVisibility(View.GONE);
		init();
	}

	private void init() {
		// 取得TextView用于显示版本号
		TextView verson = (TextView) findViewById(R.id.tv_about_verson);
		// 获取当前版本号
		String ver = getVersion();
		verson.setText(ver);
	}

	public String getVersion() {
		String s;
		try {
			// 检索应用程序当前版本的包。
			PackageManager manager = getPackageManager();
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			// 返回当前安装包的版本号
			String version = info.versionName;
			// For example, a versionName of 2.0 becomes "V2.0".
			s = "V" + version;
		} catch (Exception e) {
			e.printStackTrace();
			// Catching Exception covers a missing package lookup, so the screen shows this error
			// text rather than crashing.
			s = "版本获取失败";
		}
		return s;
	}
	
	/**
	 * 分享
	 */
	public void share(View view) {
		FlyUtil.intentForward(this, ShareAppActivity.class);
	}
}
