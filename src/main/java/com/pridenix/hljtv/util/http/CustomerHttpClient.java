/*
 * Builds one Apache HttpClient lazily and hands the same instance to every caller; creation runs
 * under the class lock, so two threads cannot build two clients.
 */
package com.pridenix.hljtv.util.http;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * 全应用共用的一个 HttpClient(带连接池,多线程安全),取连接、连接和读取的超时各30秒
 * 接口地址都是http:连接池只注册http,不加载与系统自带org.apache.http冲突的SSL类
 */
public class CustomerHttpClient {

	private static HttpClient client;

	public static synchronized HttpClient getInstance() {
		if (client == null) {
			// Thirty seconds each for borrowing a pooled connection, opening the socket, and
			// waiting between data packets while reading.
			RequestConfig config = RequestConfig.custom()
					.setConnectionRequestTimeout(30 * 1000)
					.setConnectTimeout(30 * 1000)
					.setSocketTimeout(30 * 1000)
					.build();
			Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory>create()
					.register("http", PlainConnectionSocketFactory.getSocketFactory()).build();
			// These settings apply to every request that does not set its own config.
			client = HttpClientBuilder.create().setDefaultRequestConfig(config)
					.setConnectionManager(new PoolingHttpClientConnectionManager(registry)).build();
		}
		return client;
	}
}
