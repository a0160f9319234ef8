/*
 * Stand-in for Umeng share (com.umeng.socialize), which no registry serves: the image of a share, here a
 * drawable resource.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	private final int resId;

	public UMImage(Context context, int resId) {
		this.resId = resId;
	}

	@Override
	public String toString() {
		return "drawable " + resId;
	}
}
