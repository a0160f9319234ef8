/*
 * Sends HTTP requests to the news API and the interactive service and returns the response body as
 * text. The post overloads build an Apache HttpPost, run it on the shared CustomerHttpClient
 * through executeLoad, and read the result in one of the execute methods; send uses
 * HttpURLConnection through httpRequest instead. Each path throws NoDataException when the status
 * is not 200 or the body is empty. Form posts copy the caller's map into name-value pairs and then
 * clear that map.
 */
package com.pridenix.hljtv.util.http;

import com.alibaba.fastjson.JSON;
import com.pridenix.hljtv.util.FileLocalCache;
import com.pridenix.hljtv.util.ItktLog;
import com.pridenix.hljtv.util.LocalCache;
import com.pridenix.xmpp.push.utils.LogUtil;
import com.pridenix.hljtv.util.TextUtil;
import com.pridenix.hljtv.util.exception.NoDataException;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 连接访问
 *
 */
public class ConnectionUtil {

	// Settings: the system properties hljtv.api.url and hljtv.game.url point the app at another server.
	public static final String URL = System.getProperty("hljtv.api.url", "http://api.news.example/api/v11/newsInfo/");

	/**
	 * Read once at class load, like URL; only post(Map) uses it, and no path is appended to it.
	 */
	private static final String INTERATIVE_URL = System.getProperty("hljtv.game.url", "http://m.game.example/app_v1.0/");

	private static final String REQUEST_URL = "请求：URL:-->:";

	private static final String RESPONSE_PARAMS = "---返回的参数为-->>：";

	private static final String RESPONSE_STATUS = "响应状态码：";

	private static final String TERMINAL_ID = "terminalId";
	private static final String APP_JSON = "APPLICATION/JSON";
	private static final String CONNECTION_JSON = "json";
	private static final String ACCEPT = "Accept-Charset";
	private static final String UTF8 = "UTF-8";
	private static final String UTF8_ES = "UTF-8,*";

	private static Date serverDate;

	public static Date getServerDate() {
		return serverDate;
	}


	/**
	 * Reads a 200 body as UTF-8. Any other status consumes the entity to free the pooled
	 * connection and leaves result null, which ends in NoDataException. On success the body is
	 * saved through FileLocalCache.saveFile under the timing log text, which contains the elapsed
	 * milliseconds and the URI.
	 */
	private static String execute(HttpUriRequest post) throws Exception {
		long startTime = System.currentTimeMillis();
		String result = null;
		InputStream instream = null;
		try {
			HttpResponse response = executeLoad(post);
			if (null != response) {
				int statusCode = response.getStatusLine().getStatusCode();
				ItktLog.d(RESPONSE_STATUS + statusCode);
				switch (statusCode) {
					case HttpStatus.SC_OK:
						HttpEntity entity = response.getEntity();
						result = EntityUtils.toString(entity, "UTF-8");
						break;
					default:
						// 释放连接,否则共用连接池的连接被占住
						EntityUtils.consume(response.getEntity());
						break;
				}
			}
		} finally {
			FileLocalCache.closeInputStream(instream);
		}
		long endTime = System.currentTimeMillis();
		String builder = new StringBuilder().append("请求：Time:").append(endTime - startTime).append("-->:").append(post.getURI()).toString();
		ItktLog.d(builder);
		if (TextUtil.stringIsNull(result)) {
			throw new NoDataException("request not data :"+post.getURI().toString());
		}
		ItktLog.d(RESPONSE_PARAMS + result);
		FileLocalCache.saveFile(builder,result);
		return result;
	}

	/**
	 * 互动接口
	 *
	 * @param map
	 * @return
	 * @throws Exception
	 */
	public static String post(Map<String, Object> map) throws Exception {
		HttpPost post = new HttpPost(INTERATIVE_URL);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (map != null) {
			Set<String> key = map.keySet();
			for (Iterator it = key.iterator(); it.hasNext(); ) {
				String value = (String) it.next();
				// Each value is sent through toString; a null value stays null in the pair.
				params.add(new BasicNameValuePair(value, map.get(value) == null ? null : map.get(value).toString()));
			}
			String s = JSON.toJSONString(params);
			ItktLog.i("请求信息：" + s);
			// Clears the caller's map after copying, so the map cannot be reused for another
			// request; a null map sends an empty form.
			map.clear();
		}
		post.setEntity(new UrlEncodedFormEntity(params, UTF8));
		return execute(post);
	}


	/**
	 * 返回数据
	 *
	 * @param url
	 * @param saveCache 是否本地存储
	 * @return
	 */
	public static String send(boolean saveCache, String url,String type) throws Exception {
		String file = null;
		String requestUrl = URL + url;
		LogUtil.e(REQUEST_URL +"---"+type +"---"+ saveCache+"---"+requestUrl);
		// The cache is written only for a GET with saveCache true. For example, send(true, "list",
		// "get") caches under LocalCache.getFileName(URL + "list"), while a POST or saveCache
		// false passes null, and nothing is written.
		if (saveCache && "get".equalsIgnoreCase(type)) {
			file = LocalCache.getFileName(requestUrl);
		}
		return httpRequest(requestUrl,type,file);
	}


	private static String httpRequest(String u,String type,String localCacheKey) throws Exception{
		URL url = new URL(u);
		HttpURLConnection huc = (HttpURLConnection) url.openConnection();
		huc.setRequestProperty("Content-type", "text/html");
		huc.setRequestProperty("Accept-Charset", "utf-8");
		huc.setRequestProperty("contentType", "utf-8");
		huc.setConnectTimeout(30 * 1000);
		huc.setReadTimeout(30 * 1000);
		huc.setDoInput(true);
		// Any type other than "get" (case-insensitive) becomes POST, and no request body is
		// written.
		if("get".equalsIgnoreCase(type)){
			huc.setRequestMethod("GET");
		} else {
			huc.setRequestMethod("POST");
		}
		// getResponseCode opens the connection and sends the request; the call in the check below
		// returns the same stored code.
		ItktLog.e("返回的响应码：" + huc.getResponseCode());
		String result = "";
		if (huc.getResponseCode() == 200) {
			// InputStreamReader here uses the platform default charset, and readLine drops line
			// breaks, so a multi-line body comes back joined on one line.
			BufferedReader in = new BufferedReader(new InputStreamReader(huc.getInputStream()));
			String line = "";
			while (null != (line = in.readLine())) {
				result += line;
			}
			in.close();
			LogUtil.e("result-->"+result);

		}
		// A non-200 status leaves result empty, so it also ends here in NoDataException, and
		// nothing is cached.
		if (TextUtil.stringIsNull(result)) {
			throw new NoDataException("request not data :"+url.toString());
		}
		if(localCacheKey != null){
			LocalCache.writeFileCache(localCacheKey, result);
		}
		return result;
	}

	/**
	 * Follows the same flow as execute(HttpUriRequest), but writes to LocalCache instead of
	 * FileLocalCache, and only when fileName is non-null; both post(String, ...) overloads pass
	 * null.
	 */
	private static String execute(HttpUriRequest post,String fileName) throws Exception {
		long startTime = System.currentTimeMillis();
		String result = null;
		InputStream instream = null;
		try {
			HttpResponse response = executeLoad(post);
			if (null != response) {
				int statusCode = response.getStatusLine().getStatusCode();
				ItktLog.d(RESPONSE_STATUS + statusCode);
				switch (statusCode) {
					case HttpStatus.SC_OK:
						HttpEntity entity = response.getEntity();
						result = EntityUtils.toString(entity, "UTF-8");
						LogUtil.e("result-->" + result);

						break;
					default:
						// 释放连接,否则共用连接池的连接被占住
						EntityUtils.consume(response.getEntity());
						break;
				}
			}
		} finally {
			FileLocalCache.closeInputStream(instream);
		}
		long endTime = System.currentTimeMillis();
		String builder = new StringBuilder().append("请求：Time:").append(endTime - startTime).append("-->:").append(post.getURI()).toString();
		ItktLog.d(builder);
		if (TextUtil.stringIsNull(result)) {
			throw new NoDataException("request not data :"+post.getURI().toString());
		}
		if(fileName != null){
			LocalCache.writeFileCache(fileName, result);
		}
		return result;
	}

	/**
	 * post请求
	 *
	 * @return
	 * @throws Exception
	 */
	public static String post(String url, Map<String, Object> map) throws Exception {
		ItktLog.e(REQUEST_URL + url);
		// The path is appended to URL after logging, so the log shows only the relative part.
		url = URL + url;
		final String uri = url;
		HttpPost post = new HttpPost(uri);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (map != null) {
			Set<String> key = map.keySet();
			for (Iterator it = key.iterator(); it.hasNext(); ) {
				String value = (String) it.next();
				ItktLog.e("key:" + value + ", value:" + map.get(value));
				params.add(new BasicNameValuePair(value, map.get(value) == null ? null : map.get(value).toString()));
			}
			// The caller's map is emptied here too.
			map.clear();
		}
		post.setEntity(new UrlEncodedFormEntity(params, UTF8));
		return execute(post,null);

	}

	/**
	 * post请求
	 * @param url
	 * @param jsonStr
	 * @return
	 * @throws Exception
	 */
	public static String post(String url, String jsonStr) throws Exception {
		String uri = URL + url;
		HttpPost post = new HttpPost(uri);
		ItktLog.d("json==>" + jsonStr);
		StringEntity se = new StringEntity(jsonStr, UTF8);
		post.setEntity(se);
		// Sets both a header named json and Content-Type to the JSON media type; the body is the
		// string as given, encoded as UTF-8.
		post.setHeader(CONNECTION_JSON, APP_JSON);
		post.setHeader("Content-Type", APP_JSON);
		LogUtil.e("url==>"+URL);
		LogUtil.e("post-->"+jsonStr);
		return execute(post,null);

	}


	/**
	 * 使用共享的HttpClient执行请求
	 * @param test
	 * @return
	 * @throws Exception
	 */

	public static HttpResponse executeLoad(HttpUriRequest test) throws Exception {
		// Uses the shared client from CustomerHttpClient, so connections come from its pool; the
		// caller must read or consume the entity to release them, as both execute methods do.
		HttpClient httpclient =  CustomerHttpClient.getInstance();
		HttpResponse response = httpclient.execute(test);
		return response;
	}

}
