/*
 * Navigation helpers. Every class-based overload ends in intentForward(Context, Intent), which
 * plays the slide animation only when the context is an Activity. Other methods start activities
 * for a result, optionally after a network check, and test whether a list is empty.
 */
package com.pridenix.hljtv.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.pridenix.hljtv.R;
import com.pridenix.xmpp.push.utils.NetWorkUtil;

import java.util.List;

/**
 * 页面跳转与集合判断
 */
public class FlyUtil {

	/**
	 * 打开页面
	 */
	public static void intentForward(Context context, Class<?> cls) {
		intentForward(context, new Intent(context, cls));
	}

	/**
	 * 带参数打开页面
	 */
	public static void intentForward(Context context, Class<?> cls, Intent intent) {
		// setClass replaces any component already set on the intent. Extras already on it are
		// kept.
		intent.setClass(context, cls);
		intentForward(context, intent);
	}

	/**
	 * 打开intent指定的页面,从右侧滑入;不是Activity时在新任务中打开
	 */
	public static void intentForward(Context context, Intent intent) {
		// overridePendingTransition applies to the startActivity call just before it. A context
		// that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity, and gets no
		// animation.
		if (context instanceof Activity) {
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * 打开页面并等待返回结果
	 */
	public static void intentFowardResult(Activity activity, Intent intent, int requestCode) {
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * 有网络时才打开页面并等待返回结果,没有网络时提示
	 */
	public static void intentFowardResultNetWork(Activity activity, Intent intent, int requestCode) {
		// This call comes before the static NO_NETWORK flag is read, and its return value is not
		// used.
		NetWorkUtil.getNetWorkInfoType(activity);
		if (NetWorkUtil.NO_NETWORK) {
			Toast.makeText(activity, R.string.no_connections, Toast.LENGTH_SHORT).show();
		} else {
			intentFowardResult(activity, intent, requestCode);
		}
	}

	/**
	 * 返回式打开页面,从左侧滑入
	 */
	public static void leftIntentForward(Activity activity, Class<?> cls) {
		activity.startActivity(new Intent(activity, cls));
		// This pair of animations differs from the one used by every other method here.
		activity.overridePendingTransition(R.anim.left_anima, R.anim.push_right_out);
	}

	/**
	 * Returns true for both null and an empty list.
	 */
	public static boolean listIsNull(List<?> list) {
		return list == null || list.size() == 0;
	}

	public static boolean listIsNotNull(List<?> list) {
		return !listIsNull(list);
	}
}
