/*
 * Queries the Android ConnectivityManager for the active network and reports its state. It can
 * report as a bool, as a type code, or as a Wi-Fi check.
 */
package com.pridenix.xmpp.push.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

public class NetWorkUtil {

	public static final int NETWORN_NONE = 0;
	public static final int NETWORN_WIFI = 1;
	public static final int NETWORN_MOBILE = 2;
	/**
	 * Written only by getNetWorkInfoType and stays false until that method runs.
	 */
	public static boolean NO_NETWORK;

	public static NetworkInfo getNetworkInfo(Context c) {
		ConnectivityManager connManager = (ConnectivityManager) c
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = connManager.getActiveNetworkInfo();
		return netinfo;
	}

	/**
	 * Stores the result in NO_NETWORK rather than returning it; true when there is no active
	 * network.
	 */
	public static void getNetWorkInfoType(Context c) {
		NetworkInfo networkinfo = getNetworkInfo(c);
		NO_NETWORK = (networkinfo != null) ? false : true;
	}

	/**
	 * Returns NETWORN_WIFI, NETWORN_MOBILE or NETWORN_NONE. Wi-Fi is checked first, so with both
	 * up the result is NETWORN_WIFI.
	 */
	public static int getNetworkState(Context c) {
		int netWorkState = NETWORN_NONE;
		ConnectivityManager connManager = (ConnectivityManager) c
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 判断wifi的连接
		State wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
				.getState();
		// A link still CONNECTING counts as present, as it does for mobile below.
		if (wifi == State.CONNECTED || wifi == State.CONNECTING) {
			netWorkState = NETWORN_WIFI;
			// 判断mobile网络连接
		} else {
			NetworkInfo mobileInfo = connManager.getNetworkInfo(
					ConnectivityManager.TYPE_MOBILE);
			// Devices without mobile radio return null info, and a null state matches neither
			// check, giving NETWORN_NONE.
			State mobile = mobileInfo != null ? mobileInfo.getState() : null;
			if (mobile == State.CONNECTED || mobile == State.CONNECTING) {
				netWorkState = NETWORN_MOBILE;
			}
		}
		return netWorkState;
	}

	/**
	 * Whether the active network is Wi-Fi; false with no network.
	 */
	public static boolean isWifiType(Context c) {
		NetworkInfo networkinfo = getNetworkInfo(c);
		return networkinfo != null && networkinfo.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
