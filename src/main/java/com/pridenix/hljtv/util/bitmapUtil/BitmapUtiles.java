/*
 * Bitmap helpers: cut a centered circle, scale to a width while keeping the aspect ratio, look up
 * a drawable id by name, and download an image from a URL.
 */
package com.pridenix.hljtv.util.bitmapUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.io.InputStream;
import java.net.URL;

/**
 * 图片处理
 */
public class BitmapUtiles {

	/**
	 * 裁成圆形(取中间的正方形)
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// The square is centered: a 300x200 bitmap gives size 200, left 50 and top 0.
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		// SRC_IN keeps source pixels only where the circle was already painted, so the corners
		// stay transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return output;
	}

	/**
	 * 按宽度等比缩放
	 */
	public static Bitmap scaleBitmapforWidth(Bitmap bitmap, int width) {
		// The product is taken as a long so height times width cannot overflow int; 800x600 scaled
		// to width 400 gives height 300.
		int height = (int) ((long) bitmap.getHeight() * width / bitmap.getWidth());
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * 按名称取drawable的资源id,没有时为0
	 */
	public static int getDrwableForName(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	/**
	 * 下载网络图片(在后台线程调用),失败时返回null
	 */
	public static Bitmap getNetBitmap(String url, Context context) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				// decodeStream returns null for data it cannot decode; the stream is closed either
				// way.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
