/*
 * Stand-in for Umeng share (com.umeng.socialize), which no registry serves: the object
 * UMSocialService.getConfig() returns, with the calls ShareAbstractActivity makes. It keeps the offered
 * platforms and their order for the share panel. The stand-in shows no toasts of its own and signs in
 * nowhere, so closeToast and the SSO handler calls have nothing to do.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {

	/** 分享面板上的平台，默认全部 */
	private final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>(Arrays.asList(SHARE_MEDIA.values()));
	private final List<SHARE_MEDIA> order = new ArrayList<SHARE_MEDIA>();

	public void setPlatforms(SHARE_MEDIA... medias) {
		platforms.clear();
		platforms.addAll(Arrays.asList(medias));
	}

	public void setPlatformOrder(SHARE_MEDIA... medias) {
		order.clear();
		order.addAll(Arrays.asList(medias));
	}

	public void removePlatform(SHARE_MEDIA... medias) {
		platforms.removeAll(Arrays.asList(medias));
	}

	public void closeToast() {
	}

	public void setSsoHandler(UMSsoHandler handler) {
	}

	/** 没有发起过授权，所以没有等待结果的处理器 */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}

	/** 面板上的平台：先按 setPlatformOrder 的顺序，其余在后 */
	public List<SHARE_MEDIA> getPlatforms() {
		List<SHARE_MEDIA> list = new ArrayList<SHARE_MEDIA>();
		for (SHARE_MEDIA media : order) {
			if (platforms.contains(media) && !list.contains(media)) {
				list.add(media);
			}
		}
		for (SHARE_MEDIA media : platforms) {
			if (!list.contains(media)) {
				list.add(media);
			}
		}
		return list;
	}
}
