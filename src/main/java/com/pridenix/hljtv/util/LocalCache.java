/*
 * Offline cache for interface responses, with one file per request in the external cache
 * directory. Each file is named by the MD5 of the full request URL. getCache hashes
 * ConnectionUtil.URL plus a relative path, so a writer must hash that same full string for the
 * read to find the file. Cached content is parsed back with fastjson.
 */
package com.pridenix.hljtv.util;

import com.alibaba.fastjson.JSON;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.util.http.ConnectionUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 接口数据的离线缓存:每个请求地址一个文件,放在应用的外部缓存目录(设置中"清除缓存"清理的目录)
 */
public class LocalCache {

	/**
	 * 请求地址对应的缓存文件名(地址的MD5)
	 */
	public static String getFileName(String url) {
		return new MD5().getMD5ofStr(url);
	}

	/**
	 * 保存请求返回的内容;写失败只打印
	 */
	public static void writeFileCache(String fileName, String content) {
		try {
			// FileOutputStream truncates an existing file, so a newer response replaces the older
			// one.
			OutputStream out = new FileOutputStream(new File(FlyApplication.context.getExternalCacheDir(), fileName));
			try {
				out.write(content.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取 ConnectionUtil.send 缓存过的请求(url 为相对地址),没有缓存时返回null
	 */
	public static <T> T getCache(String url, Class<T> clazz) {
		// A miss happens whenever ConnectionUtil.URL + url differs in any character from the
		// string that was hashed when saving.
		File file = new File(FlyApplication.context.getExternalCacheDir(), getFileName(ConnectionUtil.URL + url));
		if (!file.exists()) {
			return null;
		}
		try {
			// A read failure returns null, the same as a missing file.
			return JSON.parseObject(TextUtil.InputStreamToString(new FileInputStream(file)), clazz);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
