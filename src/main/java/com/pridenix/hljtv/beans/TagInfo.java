/*
 * Pairs an image address with the Bitmap loaded for it. Both start null, and bitmap stays null
 * until a load result is set.
 */
package com.pridenix.hljtv.beans;

import android.graphics.Bitmap;

/**
 * 异步加载的图片:地址与加载到的图片
 */
public class TagInfo {

	private String url;
	private Bitmap bitmap;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
