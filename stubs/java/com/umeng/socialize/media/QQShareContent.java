/*
 * Stand-in for Umeng share (com.umeng.socialize), which no registry serves: the QQ friend share content.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QQShareContent extends BaseShareContent {

	public QQShareContent() {
		super(SHARE_MEDIA.QQ, null);
	}
}
