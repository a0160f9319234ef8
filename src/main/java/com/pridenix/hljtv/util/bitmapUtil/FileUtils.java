/*
 * Removes the photo wall's temporary folder under external storage, deleting the files directly
 * inside it first, because File.delete only removes empty directories.
 */
package com.pridenix.hljtv.util.bitmapUtil;

import android.os.Environment;

import java.io.File;

/**
 * 照片墙图片的临时目录
 */
public class FileUtils {

	private static final String SDPATH = Environment.getExternalStorageDirectory() + "/formats/";

	/**
	 * 删除临时目录及其中的文件
	 */
	public static void deleteDir() {
		File dir = new File(SDPATH);
		if (!dir.isDirectory()) {
			return;
		}
		for (File file : dir.listFiles()) {
			file.delete();
		}
		dir.delete();
	}
}
