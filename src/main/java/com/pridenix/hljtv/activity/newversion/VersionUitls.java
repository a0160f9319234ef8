/*
 * Static helper that asks the PackageManager for this app's own package info in order to read its
 * version name.
 */
package com.pridenix.hljtv.activity.newversion;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 版本工具:读取已安装应用的版本名
 */
public class VersionUitls {

	/** 清单里的 versionName,取不到时为 "" */
	public static String getVersionName(Context context) {
		try {
			// Flag 0 requests only the basic package info, which already includes versionName.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}
}
