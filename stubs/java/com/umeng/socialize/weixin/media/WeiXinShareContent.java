/*
 * Stand-in for Umeng share (com.umeng.socialize), which no registry serves: the WeChat friend share
 * content.
 */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

public class WeiXinShareContent extends BaseShareContent {

	public WeiXinShareContent(UMImage image) {
		super(SHARE_MEDIA.WEIXIN, image);
	}
}
