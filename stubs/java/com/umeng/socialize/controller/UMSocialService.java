/*
 * Stand-in for Umeng share (com.umeng.socialize), which no registry serves: the share controller
 * ShareAbstractActivity uses. Nothing leaves the machine: a share is written to the log and reported as
 * done. postShare reports onStart and then onComplete(platform, 200, entity) to its listener; openShare
 * shows a dialog listing the configured platforms in their order, and a pick reports the same to the
 * registered listeners.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.umeng.socialize.bean.CallbackConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike the Umeng SDK, which contacts the chosen platform and reports its real outcome, this stub
 * never fails. Every listener gets onComplete with code 200, so success paths are all that can be
 * exercised here.
 */
public class UMSocialService {

	private final SocializeConfig config = new SocializeConfig();
	private final SocializeEntity entity = new SocializeEntity();
	private final List<CallbackConfig.ICallbackListener> listeners =
			new ArrayList<CallbackConfig.ICallbackListener>();
	/** 各平台单独设置的分享内容 */
	private final Map<SHARE_MEDIA, BaseShareContent> medias =
			new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);
	/** 没有单独内容的平台用的文字和图片 */
	private String shareContent;
	private UMImage shareImage;

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setShareImage(UMImage image) {
		shareImage = image;
	}

	public void setShareMedia(BaseShareContent media) {
		medias.put(media.getPlatform(), media);
	}

	public void registerListener(CallbackConfig.ICallbackListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unregisterListener(CallbackConfig.ICallbackListener listener) {
		listeners.remove(listener);
	}

	/** 显示分享面板，选中平台后通知已注册的监听 */
	public void openShare(Activity activity, boolean flag) {
		final List<SHARE_MEDIA> platforms = config.getPlatforms();
		String[] names = new String[platforms.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = platforms.get(i).name();
		}
		new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				share(platforms.get(which), new ArrayList<CallbackConfig.ICallbackListener>(listeners));
			}
		}).show();
	}

	/** 直接分享到 platform */
	public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		share(platform, Collections.<CallbackConfig.ICallbackListener> singletonList(listener));
	}

	private void share(SHARE_MEDIA platform, List<CallbackConfig.ICallbackListener> targets) {
		for (CallbackConfig.ICallbackListener listener : targets) {
			if (listener instanceof SocializeListeners.SnsPostListener) {
				((SocializeListeners.SnsPostListener) listener).onStart();
			}
		}
		BaseShareContent media = medias.get(platform);
		Log.i("UMSocialService", "share to " + platform + ": "
				+ (media != null ? media : shareContent + " image=" + shareImage));
		for (CallbackConfig.ICallbackListener listener : targets) {
			if (listener instanceof SocializeListeners.SnsPostListener) {
				((SocializeListeners.SnsPostListener) listener).onComplete(platform, 200, entity);
			}
		}
	}
}
