/*
 * Holds process-wide state in static fields that activities read and write directly, plus a few
 * instance fields reached through getApplication(). onCreate records the screen metrics, builds
 * the expression-name map, restores the saved user id and starts the two push services.
 * AbstractActivity depends on widthPixels for its swipe threshold and on USER_ID being "-1" to
 * mean logged out.
 */
package com.pridenix.hljtv.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;

import com.pridenix.hljtv.activity.service.PushService;
import com.pridenix.hljtv.activity.service.XmppPushService;
import com.pridenix.hljtv.beans.ColumnDiyVo;
import com.pridenix.hljtv.beans.findobj.BringInListVo;
import com.pridenix.hljtv.util.ExpressionUtil;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.util.calendar.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 应用程序:保存全局共享的状态(用户、屏幕尺寸、栏目、播放器等)
 */
public class FlyApplication extends Application {

	/** 应用上下文 */
	public static Context context;
	/** 当前用户id,未登录时为"-1" */
	public static String USER_ID = "-1";
	/** 当前用户积分 */
	public static String USER_BI = "0";
	/** 旧版本的用户id与积分 */
	public static String userId = "-1";
	public static String user_bi = "0";
	/** 无网络提示是否已显示 */
	public static boolean netShow;
	/** 是否显示图片 */
	public static boolean isShowPic = true;
	/** 全局共享的播放器 */
	public static MediaPlayer mediaPlayer;
	/** 摇一摇、摇一摇配对的声音开关 */
	public static boolean SHOW_MUSIC = true;
	public static boolean SHOW_MUSIC1 = true;
	/** 屏幕宽高与密度 */
	public static int widthPixels;
	public static int heightPixels;
	public static int desityDpi;
	/** 首页栏目 */
	public static ArrayList<ColumnDiyVo> list;
	/** 是否在编辑栏目 */
	public static boolean colEditType;
	/** 栏目是否需要刷新 */
	public static boolean IS_REFRESH_COL;
	/** 定位地址 */
	public static String ADDRESS = "定位失败";
	public static String LONGITUDE = "0";
	public static String LATITUDE = "0";
	/** 当前城市 */
	public static String CURRENT_CITY_CODE = "230100";
	public static String CURRENT_CITY = "哈尔滨";
	public static boolean cityChanged;
	/** 表情名称与图片名称的对应 */
	public static HashMap<String, String> loadMap = new HashMap<String, String>();
	/** 摇一摇的剩余时间、总时间和次数 */
	public static int HAVE_TIME = -1;
	public static int ALL_TIME;
	public static int WAVE_NUM;
	/** 是否播放摇一摇声音 */
	public static boolean NEED_VOICE = true;
	/** 未读推送数 */
	public static int pushCount;
	/** 屏幕亮度 */
	public static float ScreenLight;
	/** 服务器返回的版本名 */
	public static String VERSION_NAME;
	/** 互动接口地址 */
	public static String PHP_URL;

	/** 招聘列表及其位置 */
	private List<BringInListVo> bringInList;
	private int listPosition;
	/** 积分商城兑换后是否刷新 */
	private boolean isConversion;
	/** 是否关注了主持人 */
	private boolean isAttCompere;

	@Override
	public void onCreate() {
		super.onCreate();
		// The application context outlives activities, so it can be kept in a static field.
		context = getApplicationContext();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Read once when the process starts, so later size changes are not reflected.
		// AbstractActivity uses a quarter of this width as its swipe distance.
		widthPixels = dm.widthPixels;
		heightPixels = dm.heightPixels;
		desityDpi = dm.densityDpi;
		// Replaces the empty map from the field initializer with the one ExpressionUtil builds.
		loadMap = ExpressionUtil.loadMap(this);
		// 上次登录的用户:MainActivity 创建时先用它查询认证与举报状态
		String stored = SharedPreferenceUtil.getString(this, "userId");
		// A missing or empty stored id becomes "-1", the same logged-out value that isLogin
		// checks.
		USER_ID = StringUtil.isNullOrEmpty(stored) ? "-1" : stored;
		// 推送：轮询系统消息的服务和 XMPP 推送服务
		startService(new Intent(this, PushService.class));
		startService(new Intent(this, XmppPushService.class));
	}

	public List<BringInListVo> getBringInList() {
		return bringInList;
	}

	public void setBringInList(List<BringInListVo> bringInList) {
		this.bringInList = bringInList;
	}

	public int getListPosition() {
		return listPosition;
	}

	public void setListPosition(int listPosition) {
		this.listPosition = listPosition;
	}

	public boolean getIsConversion() {
		return isConversion;
	}

	public void setIsConversion(boolean isConversion) {
		this.isConversion = isConversion;
	}

	public boolean getIsAttCompere() {
		return isAttCompere;
	}

	public void setIsAttCompere(boolean isAttCompere) {
		this.isAttCompere = isAttCompere;
	}
}
