/*
 * Returns a cached bitmap for a TagInfo's URL at once, or returns null and downloads the image on
 * a worker thread. The worker posts the filled tag to a Handler, which caches the bitmap and calls
 * ImageCallBack. That Handler binds to the caller's Looper, so this must be called on a Looper
 * thread, and the callback runs there too.
 */
package com.pridenix.hljtv.util.bitmapUtil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.pridenix.hljtv.beans.TagInfo;

import java.io.InputStream;
import java.net.URL;

public class AsyncImageLoader {

	private ImageMemoryCache memoryCache;

	public AsyncImageLoader() {
		memoryCache = ImageMemoryCache.getInstance();

	}

	public Bitmap loadDrawableByTag(TagInfo info, ImageCallBack callback) {
		final TagInfo tag = info;
		final ImageCallBack callBack = callback;
		if (memoryCache.getBitmapFromCache(tag.getUrl()) != null) {
			Bitmap bitmap = memoryCache.getBitmapFromCache(tag.getUrl());
			if (bitmap != null) {
				return bitmap;
			}
		}

		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				TagInfo info = (TagInfo) msg.obj;
				memoryCache.addBitmapToCache(info.getUrl(), info.getBitmap());
				// Runs even when the download failed, and the tag's bitmap is then null.
				callBack.obtainImage(info);
				super.handleMessage(msg);
			}
		};

		new Thread(new Runnable() {
			@Override
			public void run() {
				TagInfo newInfo = getDrawableIntoTag(tag);
				Message msg = new Message();
				msg.what = 0;
				msg.obj = newInfo;
				handler.sendMessage(msg);
			}
		}).start();
		return null;
	}

	/**
	 * Blocks on the network, so call it off the UI thread; any failure is printed and leaves the
	 * bitmap null.
	 */
	public TagInfo getDrawableIntoTag(TagInfo info) {

		String imageUrl = info.getUrl();
		Bitmap bitmap = null;
		try {
			URL imgUrl = new URL(imageUrl);
			InputStream stream = (InputStream) imgUrl.getContent();
			bitmap = BitmapFactory.decodeStream(stream);
		} catch (Exception e) {
			e.printStackTrace();
		}
		info.setBitmap(bitmap);
		return info;
	}

	public interface ImageCallBack {
		public void obtainImage(TagInfo tag);
	}

}
