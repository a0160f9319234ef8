/*
 * Loads the named class-path properties resources once, at construction, and looks up each key in
 * the system properties before them.
 */
package com.pridenix.xmpp.push.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 读取类路径上的 properties 文件（"classpath:名称"），后面的文件覆盖前面的同名项；
 * 同名的系统属性优先，例如 -Dxmpphost=127.0.0.1 -Dxmppport=5222 让推送连到本机的服务器。
 */
public class PropertiesLoader {

	private final Properties properties = new Properties();

	public PropertiesLoader(String... resourcesPaths) {
		for (String path : resourcesPaths) {
			// The prefix is optional; a name without it is used as is. The class loader resolves
			// the name from the class-path root, so it takes no leading slash.
			String name = path.replace("classpath:", "");
			InputStream in = PropertiesLoader.class.getClassLoader().getResourceAsStream(name);
			// A missing resource fails construction at once rather than leaving its keys unset.
			if (in == null) {
				throw new IllegalStateException(name + " is not on the class path");
			}
			try {
				// Properties.load(InputStream) assumes ISO-8859-1; reading through a UTF-8 reader
				// keeps non-Latin values intact.
				properties.load(new InputStreamReader(in, "UTF-8"));
				in.close();
			} catch (IOException e) {
				throw new IllegalStateException(name, e);
			}
		}
	}

	public String getProperty(String key) {
		String value = System.getProperty(key);
		// Returns null when neither source has the key.
		return value != null ? value : properties.getProperty(key);
	}
}
