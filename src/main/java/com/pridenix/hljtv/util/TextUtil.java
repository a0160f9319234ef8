/*
 * Small text helpers: blank checks, putting plain text on the system clipboard, and reading a
 * whole stream into a UTF-8 string.
 */
package com.pridenix.hljtv.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文本工具
 */
public class TextUtil {

	/**
	 * 是否为null或只含空白
	 */
	public static boolean stringIsNull(String str) {
		// Trims first, so a string of only spaces such as "  " counts as blank.
		return str == null || str.trim().length() == 0;
	}

	public static boolean stringIsNotNull(String str) {
		return !stringIsNull(str);
	}

	/**
	 * 复制文本到剪贴板
	 */
	public static void copy(String content, Context context) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clip gets a null label; only the text is used.
		cm.setPrimaryClip(ClipData.newPlainText(null, content));
	}

	/**
	 * 读出流中的全部文本(UTF-8),读完关闭流
	 */
	public static String InputStreamToString(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		try {
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			is.close();
		}
		// Decoding runs once, after all bytes are collected, so a multi-byte character split
		// across two 1024-byte reads still comes out whole.
		return out.toString("UTF-8");
	}
}
