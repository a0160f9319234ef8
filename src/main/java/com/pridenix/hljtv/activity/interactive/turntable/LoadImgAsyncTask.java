/*
 * Fetches one image in the background and keeps a copy on external storage, named after the URL's
 * last path segment. onPreExecute and onPostExecute hand control to the caller's callback before
 * and after the work, and the result is null when any step throws. With storage mounted, a missing
 * file is downloaded and saved. An existing file is read from disk only once the shared "downLoad"
 * preference is true; while it is false, the image is downloaded again and the flag is set.
 * Without mounted storage the image is downloaded but not saved.
 */
package com.pridenix.hljtv.activity.interactive.turntable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.util.bitmapUtil.BitmapUtiles;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class LoadImgAsyncTask extends AsyncTask<String, Void, Bitmap> {
	public static String SD_LOAD_IMG = Environment
			.getExternalStorageDirectory() + File.separator;

	LoadImageAsyncTaskCallBack loadImageAsyncTaskCallBack;

	public LoadImgAsyncTask(
			LoadImageAsyncTaskCallBack loadImageAsyncTaskCallBack) {
		this.loadImageAsyncTaskCallBack = loadImageAsyncTaskCallBack;

	}

	public interface LoadImageAsyncTaskCallBack {
		public void beforeLoadImage();

		public void afterLoadImage(Bitmap bitmap);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		loadImageAsyncTaskCallBack.beforeLoadImage();

	}

	/**
	 * Returns the text after the last slash, so "a/b/c.png" gives "c.png". With no slash, the
	 * whole string is returned.
	 */
	public static String getAppName(String download_url_str) {
		int startnum = download_url_str.lastIndexOf("/") + 1;
		String name = download_url_str.substring(startnum,
				download_url_str.length());

		return name;
	}

	@Override
	protected Bitmap doInBackground(String... imgurl) {
		Bitmap bitmap = null;
		String imgname = getAppName(imgurl[0]);
		File file = new File(SD_LOAD_IMG + imgname);

		try {
			if (isSDcard()) {

				// 获取下载路径
				if (!file.exists()) {
					File tempFile = new File(file.getParent());
					if (!tempFile.exists()) {
						tempFile.mkdirs();
					}

					bitmap = download(true, imgurl[0], file);

				} else {

					// This flag is one app-wide value, not one per image, so once it is set every
					// existing file is read from disk.
					boolean state = SharedPreferenceUtil.getBoolean(FlyApplication.context, "downLoad");
					if (state) {
						bitmap = BitmapFactory.decodeFile(SD_LOAD_IMG + imgname);
					} else {
						SharedPreferenceUtil.saveBoolean(FlyApplication.context, "downLoad", true);
						bitmap = download(true, imgurl[0], file);

					}
				}

			} else {
				bitmap = download(false, imgurl[0], null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		loadImageAsyncTaskCallBack.afterLoadImage(result);
	}

	private boolean isSDcard() {
		String extr = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(extr);
	}

	private Bitmap download(boolean isSave, String imgurl, File file)
			throws Exception {

		URL url = new URL(imgurl);
		// 打开链接
		URLConnection urlconn = url.openConnection();
		// If the stream does not decode, bitmap is null and the getByteCount call throws.
		// doInBackground catches that and returns null.
		Bitmap bitmap = BitmapFactory.decodeStream(urlconn.getInputStream());
		Log.d("--", "---1-" + bitmap.getByteCount());
		// The scaled bitmap, not the downloaded original, is what gets saved and returned.
		bitmap = BitmapUtiles.scaleBitmapforWidth(bitmap,
				FlyApplication.widthPixels);
		Log.d("--", "--2--" + bitmap.getByteCount());
		if (isSave) {
			save(imgurl, bitmap, file);
		}
		return bitmap;

	}

	private void save(String imgurl, Bitmap bitmap, File file) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// The format follows the URL suffix: PNG for names ending in "png", otherwise JPEG,
			// both at quality 100.
			if (imgurl.endsWith("png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} else {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
