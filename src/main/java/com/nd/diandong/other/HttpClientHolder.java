/*
 * Sends byte-array POST bodies through one pooled Apache HttpClient shared by the whole process.
 * post returns the response entity only for status 200. On any other status it logs the status
 * line and closes the body. Any exception is logged. In every failure case the caller gets null.
 */
package com.nd.diandong.other;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * 共用的 HTTP 客户端; 服务器没有应答 200 时返回 null.
 * 广告服务器用 http: 只注册 http, 平台自带的旧 org.apache.http.conn.ssl 类与 httpclient 4.5 的 SSL 部分不兼容.
 */
public class HttpClientHolder {
	private static final String TAG = "HttpClientHolder";
	private static final HttpClientHolder INSTANCE = new HttpClientHolder();

	/**
	 * Only the http scheme is registered, so an https URL fails inside execute and post returns
	 * null.
	 */
	private final CloseableHttpClient client = HttpClients.custom()
			.setConnectionManager(new PoolingHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
					.register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
			.build();

	public static HttpClientHolder getInstance() {
		return INSTANCE;
	}

	public HttpEntity post(String url, byte[] body) {
		try {
			HttpPost post = new HttpPost(url);
			post.setEntity(new ByteArrayEntity(body));
			HttpResponse response = client.execute(post);
			if (response.getStatusLine().getStatusCode() == 200) {
				// The caller must read or close this entity, otherwise its pooled connection is
				// not released.
				return response.getEntity();
			}
			AppLog.warn(TAG, "post " + url + ": " + response.getStatusLine());
			response.getEntity().getContent().close();
		} catch (Exception e) {
			AppLog.error(TAG, "post Exception:", e);
		}
		return null;
	}
}
