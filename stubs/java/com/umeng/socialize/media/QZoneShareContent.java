/*
 * Stand-in for Umeng share (com.umeng.socialize), which no registry serves: the QQ zone share content.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QZoneShareContent extends BaseShareContent {

	public QZoneShareContent() {
		super(SHARE_MEDIA.QZONE, null);
	}
}
