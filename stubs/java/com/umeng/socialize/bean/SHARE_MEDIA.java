/*
 * Stand-in for Umeng share (com.umeng.socialize), which no registry serves: the platforms that
 * ShareAbstractActivity and ShareActivity name.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE, TENCENT, RENREN, DOUBAN, SMS
}
