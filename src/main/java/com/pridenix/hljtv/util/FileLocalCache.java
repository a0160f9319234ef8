/*
 * Writes response content into the offline cache under a hashed name, and closes streams without
 * throwing.
 */
package com.pridenix.hljtv.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * 互动接口返回内容的文件保存
 */
public class FileLocalCache {

	/**
	 * 把内容存进离线缓存目录,文件名取name的MD5
	 */
	public static void saveFile(String name, String content) {
		// The same name always maps to the same file, so saving again replaces the earlier
		// content.
		LocalCache.writeFileCache(LocalCache.getFileName(name), content);
	}

	/**
	 * 关闭输入流,null时什么也不做
	 */
	public static void closeInputStream(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
