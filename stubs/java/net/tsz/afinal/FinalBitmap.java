/*
 * Stand-in for afinal's FinalBitmap (net.tsz.afinal), which no registry serves. Written from its callers:
 * display() loads the URL off the main thread (HttpURLConnection + BitmapFactory) and sets it on the
 * ImageView on the main thread, showing the loading image first and the failure image on error. Loaded
 * bitmaps stay in a small memory cache shared by all instances; a BitmapManager processes each loaded
 * bitmap before it is shown (e.g. round portraits).
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalBitmap {

	/** 显示前对下载的图片做处理 */
	public interface BitmapManager {
		Bitmap processBitmap(Bitmap bitmap);
	}

	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 16)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	private static final ExecutorService executor = Executors.newFixedThreadPool(3);

	/** 每个 ImageView 最后请求的地址，旧请求的结果不再显示（只在主线程读写） */
	private static final Map<ImageView, String> requests = new WeakHashMap<ImageView, String>();

	private final BitmapManager bitmapManager;
	private Bitmap loadingImage;
	private Bitmap loadfailImage;

	private FinalBitmap(BitmapManager bitmapManager) {
		this.bitmapManager = bitmapManager;
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(null);
	}

	public static FinalBitmap create(Context context, BitmapManager bitmapManager) {
		return new FinalBitmap(bitmapManager);
	}

	/** 加载中显示的图片，null 为不显示 */
	public void configLoadingImage(Bitmap bitmap) {
		loadingImage = bitmap;
	}

	/** 加载失败显示的图片，null 为不显示 */
	public void configLoadfailImage(Bitmap bitmap) {
		loadfailImage = bitmap;
	}

	public Bitmap getBitmapFromCache(String url) {
		return cache.get(url);
	}

	public void display(ImageView imageView, String url) {
		display(imageView, url, loadingImage, loadfailImage);
	}

	public void display(final ImageView imageView, final String url, Bitmap loadingBitmap,
			final Bitmap failBitmap) {
		if (url == null || url.length() == 0) {
			requests.remove(imageView);
			if (failBitmap != null) {
				imageView.setImageBitmap(failBitmap);
			}
			return;
		}
		Bitmap cached = cache.get(url);
		if (cached != null) {
			requests.remove(imageView);
			show(imageView, cached);
			return;
		}
		requests.put(imageView, url);
		if (loadingBitmap != null) {
			imageView.setImageBitmap(loadingBitmap);
		}
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				if (bitmap != null) {
					cache.put(url, bitmap);
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// 期间该控件又请求了别的地址
						if (!url.equals(requests.get(imageView))) {
							return;
						}
						requests.remove(imageView);
						if (bitmap != null) {
							show(imageView, bitmap);
						} else if (failBitmap != null) {
							imageView.setImageBitmap(failBitmap);
						}
					}
				});
			}
		});
	}

	private void show(ImageView imageView, Bitmap bitmap) {
		imageView.setImageBitmap(bitmapManager == null ? bitmap : bitmapManager.processBitmap(bitmap));
	}

	/** 下载并解码，失败返回 null */
	private static Bitmap load(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
