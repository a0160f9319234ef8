/*
 * Settings screen. On creation it looks up its views, fills them from stored preferences and from
 * the size of the external cache directory, then wires its listeners. findId must run before
 * initView and setListener, because both use the fields it assigns. The two SlipButton switches
 * write their state straight to shared preferences under "isDown" and "isPush". Row clicks open
 * other screens, clear the cache after a confirmation dialog, or ask the server for its version.
 * The cache directory found in setCache is kept in a field and reused by the clear action, and
 * onResume refreshes the text-size label each time the screen returns.
 */
package com.pridenix.hljtv.activity.vip;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.activity.newversion.VersionUitls;
import com.pridenix.hljtv.beans.VersionVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.ChangeUtil;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.xmpp.push.utils.LogUtil;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.util.TextUtil;
import com.pridenix.hljtv.util.calendar.StringUtil;
import com.pridenix.hljtv.util.constants.Constants;
import com.pridenix.hljtv.widget.SlipButton;
import com.pridenix.hljtv.widget.UpdateDialog;

import java.io.File;

/**
 * @Description: 设置
 */
public class SetActivity extends AbstractActivity implements View.OnClickListener{
	private RelativeLayout clean;
	private SlipButton push,downLoadPic;
	private RelativeLayout update;
	private RelativeLayout about;
	private RelativeLayout advice;
	private RelativeLayout modifyTextSize;
	private AlertDialog.Builder builder;
	/**
	 * External cache directory found by setCache. The clear-cache dialog deletes from and
	 * re-measures this same directory.
	 */
	private File cacheDir;
	/**
	 * Formatted cache size written by setCache when the screen is created.
	 */
	private String size;
	private TextView tvRam;
	private TextView tvVersion,textSizeContent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so the value is already in place when the base class's
		// onCreate runs.
		nightOff = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		findId();
		initView();
		setListener();
	}
	
	/**
	 * @see 初始化视图
	 */
	private void initView() {
		titleView.setText("设置");
		templateButtonRight.setVisibility(View.GONE);
		tvVersion.setText(VersionUitls.getVersionName(this));
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) downLoadPic.getLayoutParams();
		downLoadPic.setLayoutParams(lp);
		setCache();
		setSwitchStatus();
	}
	
	/**
	 * 
	 * @Description 设置监听
	 */
	private void setListener(){
		clean.setOnClickListener(this);
		update.setOnClickListener(this);
		about.setOnClickListener(this);
		advice.setOnClickListener(this);
		modifyTextSize.setOnClickListener(this);
		setSplipListener();
	
	}
	
	
	/**
	 * @Description 获取各组件的id
	 * @return void
	 */
	private void findId() {
		
		push = (SlipButton) findViewById(R.id.bt_push);
		downLoadPic = (SlipButton) findViewById(R.id.bt_downloadpic);
		clean = (RelativeLayout) findViewById(R.id.rl_cleanram);
		update = (RelativeLayout) findViewById(R.id.rl_update);
		about = (RelativeLayout) findViewById(R.id.set_about);
		advice = (RelativeLayout) findViewById(R.id.set_advice);
		modifyTextSize = (RelativeLayout) findViewById(R.id.modify_textsize);

		tvRam = (TextView) findViewById(R.id.tv_ram);
		tvVersion = (TextView) findViewById(R.id.tv_version);
		textSizeContent = (TextView) findViewById(R.id.tv_textsize_content);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume, so a size chosen on ModifyTextSizeActivity shows when the user
		// comes back. An empty or missing value shows the default label 中.
		String webSize = SharedPreferenceUtil.getString(this, "webSize");
		if (TextUtil.stringIsNull(webSize)) {
			textSizeContent.setText("中");
		}else {
			textSizeContent.setText(webSize);
		}
	}
	
	
	/**
	 * 
	 * @Description 设置缓存大小
	 */
	private void setCache(){
		// getExternalCacheDir can return null when shared storage is unavailable, and that value
		// is passed on unchanged.
		cacheDir = getExternalCacheDir();
		LogUtil.i("filesDir----========--" + cacheDir+"-------");
		long cacheSize = 0 + ChangeUtil.getDirSize(cacheDir);
		size = ChangeUtil.formatFileSize(cacheSize);
		// The exact string ".00B" is shown as 0KB instead. Any other formatted size is shown as it
		// is.
		if (size.equals(".00B")) {
			tvRam.setText("0KB");
		} else {
			tvRam.setText(size);
		}
	}
	
	/**
	 * 
	 * @Description 设置开关状态
	 */
	private void setSwitchStatus() {
		// 获取保存的开关状态
		boolean isPush = SharedPreferenceUtil.getBooleanDefultTrue(SetActivity.this, "isPush");
		// The push switch is read with the default-true getter, while the download switch uses the
		// plain getter.
		boolean isDown = SharedPreferenceUtil.getBoolean(SetActivity.this, "isDown");
		downLoadPic.setCheck(isDown);
		push.setCheck(isPush);
	}
	
	/**
	 * 
	 * @Description 开关监听
	 */
	private void setSplipListener(){
		// Each toggle is saved as soon as it changes. Nothing else in this class reacts to the new
		// value.
		downLoadPic.SetOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				SharedPreferenceUtil.saveBoolean(SetActivity.this, "isDown", CheckState);
			}
		});
		push.SetOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				SharedPreferenceUtil.saveBoolean(SetActivity.this, "isPush", CheckState);
			}
		});
	}

	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modify_textsize: {
			FlyUtil.intentForward(SetActivity.this, ModifyTextSizeActivity.class);
		}
		break;
		case R.id.rl_cleanram: {
			// A new builder is created on each click, and the field keeps only the latest one.
			builder = new AlertDialog.Builder(this);
			builder.setTitle("提示").setMessage("是否要清除缓存?")
					.setNegativeButton(getResources().getString(R.string.btn_cancle), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.setPositiveButton(getResources().getString(R.string.btn_sure_text), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Clears the directory measured in setCache, then measures it again
							// with the same ".00B" rule, so the label shows what remains. The
							// local size shadows the field, so the field keeps the value from
							// creation.
							ChangeUtil.clearCacheFolder(cacheDir,System.currentTimeMillis());
							long cacheSize = 0 + ChangeUtil.getDirSize(cacheDir);
							String size = ChangeUtil.formatFileSize(cacheSize);
							if (size.equals(".00B")) {
								tvRam.setText("0KB");
							} else {
								tvRam.setText(size);
							}
						}
					}).create().show();
		}
			break;
		case R.id.rl_update:
			// before() fetches the server's version on the task's worker side, and after() handles
			// the result. A null result or a non-success code gives a toast, and a different
			// version name opens the update dialog.
			new ItktAsyncTaskWithDialog<Void, Void, VersionVo>("检查更新中...", true, true) {

				@Override
				public VersionVo before(Void... params) throws Exception {
					return RemoteImpl.getInstance().getVersion();
				}

				@Override
				public void after(VersionVo result) {
					if (result == null) {
						showShortToastMessage("请求失败");
					} else if (!Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
						showShortToastMessage(result.getMsg());
					} else {
						// Plain string equality: any difference, including an older server
						// version, counts as an update. For example, "2.1" against "2.10" differs
						// and shows the dialog.
						boolean b = StringUtil.equals(result.getVersionName(), VersionUitls.getVersionName(SetActivity.this));
						if(!b){
							showDialog(result);
						}else{
							
							showShortToastMessage("当前已是最新版本");
						}
					}
				}

				@Override
				public void exception() {
					// On failure the waiting dialog is dismissed and no toast is shown.
					dismissWaitingDialog();
				}
			}.execute();
			break;

		case R.id.set_about:
			FlyUtil.intentForward(SetActivity.this,AboutActivity.class);
			break;

		case R.id.set_advice:
			FlyUtil.intentForward(SetActivity.this, AdviceActivity.class);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 
	 * @Description 显示提示更新对话框
	 */
	private void showDialog(VersionVo result) {
		// Fixed dialog title. The fetched VersionVo supplies the rest of the dialog's content.
		UpdateDialog updateDialog = new UpdateDialog(this, "黑龙江新闻新版本");
		updateDialog.showDialog(result);
	}
}
