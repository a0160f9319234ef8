/*
 * Measures and clears cache directories by walking them recursively, and formats byte counts for
 * display.
 */
package com.pridenix.hljtv.util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 缓存目录的大小与清理
 */
public class ChangeUtil {

	/**
	 * 目录(含子目录)中所有文件的字节数
	 */
	public static long getDirSize(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return 0;
		}
		long size = 0;
		for (File file : dir.listFiles()) {
			if (file.isFile()) {
				size += file.length();
			} else {
				// Any entry that is not a plain file is walked as a directory. Non-directories
				// contribute 0.
				size += getDirSize(file);
			}
		}
		return size;
	}

	/**
	 * 字节数转为B、KB、MB、GB,保留两位小数(0为".00B")
	 */
	public static String formatFileSize(long size) {
		// The "#.00" pattern drops a leading zero. 512 gives "512.00B", 1536 gives "1.50KB", and 0
		// gives ".00B".
		DecimalFormat df = new DecimalFormat("#.00");
		if (size < 1024) {
			return df.format((double) size) + "B";
		} else if (size < 1048576) {
			return df.format((double) size / 1024) + "KB";
		} else if (size < 1073741824) {
			return df.format((double) size / 1048576) + "MB";
		}
		return df.format((double) size / 1073741824) + "GB";
	}

	/**
	 * 删除目录中在curTime之前修改过的文件,返回删除的文件数
	 */
	public static int clearCacheFolder(File dir, long curTime) {
		int deleted = 0;
		if (dir == null || !dir.isDirectory()) {
			return deleted;
		}
		for (File child : dir.listFiles()) {
			if (child.isDirectory()) {
				// A subdirectory is emptied first, so the directory itself can be deleted
				// afterwards if it is older than curTime. A directory that is still non-empty
				// fails to delete and is not counted.
				deleted += clearCacheFolder(child, curTime);
			}
			// Deleted directories count toward the total as well as files.
			if (child.lastModified() < curTime && child.delete()) {
				deleted++;
			}
		}
		return deleted;
	}
}
