/*
 * Stand-in for JPush's JPushInterface (cn.jpush.android.api), which no registry serves. Its only caller,
 * MainActivity, stops push on start and resumes it on exit; the app has no JPush init, tags or receiver,
 * so there is no push service here to stop or resume and both calls do nothing.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static void stopPush(Context context) {
	}

	public static void resumePush(Context context) {
	}
}
