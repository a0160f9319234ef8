/*
 * Blurs a Bitmap or a pixel array by a radius in native code; the library ImageBlur is loaded when
 * the class initializes.
 */
package com.pridenix.hljtv.util.blur;

import android.graphics.Bitmap;

public class ImageBlur {

	static {
		System.loadLibrary("ImageBlur");
	}

	/**
	 * 使用JNI对图片进行模糊
	 * @param bmp
	 * @param radius
	 */
	public static native void blurBitMap(Bitmap bmp, int radius);
	public static native void blurIntArray(int[] pix, int w, int h, int radius);

}
