/*
 * Copies one file to another path by streaming its bytes.
 */
package com.pridenix.hljtv.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件操作
 */
public class FileUtil {

	/**
	 * 复制文件,目标已存在时覆盖
	 */
	public static void copyFile(String oldPath, String newPath) throws IOException {
		InputStream in = new FileInputStream(oldPath);
		try {
			// The output is opened inside the outer try, so the input is still closed if opening
			// the output fails.
			OutputStream out = new FileOutputStream(newPath);
			try {
				byte[] buffer = new byte[4096];
				int len;
				// The copy runs in 4 KB chunks, and only the len bytes actually read are written
				// from each chunk.
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
