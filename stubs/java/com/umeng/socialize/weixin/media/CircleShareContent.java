/*
 * Stand-in for Umeng share (com.umeng.socialize), which no registry serves: the WeChat moments share
 * content.
 */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

public class CircleShareContent extends BaseShareContent {

	public CircleShareContent(UMImage image) {
		super(SHARE_MEDIA.WEIXIN_CIRCLE, image);
	}
}
