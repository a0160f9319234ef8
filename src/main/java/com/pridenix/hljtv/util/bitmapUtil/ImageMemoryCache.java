/*
 * Process-wide LRU bitmap cache keyed by URL, sized in bytes to an eighth of the heap limit and
 * created once under the class lock.
 */
package com.pridenix.hljtv.util.bitmapUtil;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片的内存缓存,最多占可用内存的八分之一
 */
public class ImageMemoryCache {

	private static ImageMemoryCache instance;

	private LruCache<String, Bitmap> cache;

	private ImageMemoryCache() {
		// With a 256 MB heap limit this allows 32 MB of bitmaps.
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		cache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Counts pixel bytes so the unit matches maxSize; the least recently used entries
				// are evicted once the total goes past it.
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public static synchronized ImageMemoryCache getInstance() {
		if (instance == null) {
			instance = new ImageMemoryCache();
		}
		return instance;
	}

	public Bitmap getBitmapFromCache(String url) {
		return cache.get(url);
	}

	/** url或图片为null时不缓存 */
	public void addBitmapToCache(String url, Bitmap bitmap) {
		if (url != null && bitmap != null) {
			cache.put(url, bitmap);
		}
	}
}
