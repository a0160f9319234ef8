/*
 * Static state shared by the photo picker screens: decoded bitmaps for display, local paths still
 * to upload, and a count. It also holds a loader that downsamples large images, and clearCahe
 * resets all three fields together.
 */
package com.pridenix.hljtv.util.bitmapUtil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 照片墙共用的图片:已显示的图片、待上传的本地图片路径
 */
public class Bimp {

	/** 已选图片数 */
	public static int max = 0;
	/** 显示的图片 */
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();
	/** 待上传的本地图片路径 */
	public static List<String> drr = new ArrayList<String>();

	/**
	 * 按路径读图,宽高缩到不超过1000像素
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// A bounds-only decode fills outWidth only when the file is a readable image.
		if (options.outWidth <= 0) {
			throw new IOException("not an image: " + path);
		}
		int sample = 1;
		// Doubles the sample size until both sides are at most 1000: a 3000x2000 photo goes
		// through 1, 2 and 4 and decodes at 750x500.
		while (options.outWidth / sample > 1000 || options.outHeight / sample > 1000) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 清空 */
	public static void clearCahe() {
		bmp.clear();
		drr.clear();
		max = 0;
	}
}
