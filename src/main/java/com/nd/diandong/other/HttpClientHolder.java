package com.nd.diandong.other;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

/**
 * 共用的 HTTP 客户端; 服务器没有应答 200 时返回 null
 */
public class HttpClientHolder {
	private static final String TAG = "HttpClientHolder";
	private static final HttpClientHolder INSTANCE = new HttpClientHolder();

	private final CloseableHttpClient client = HttpClients.createDefault();

	public static HttpClientHolder getInstance() {
		return INSTANCE;
	}

	public HttpEntity post(String url, byte[] body) {
		try {
			HttpPost post = new HttpPost(url);
			post.setEntity(new ByteArrayEntity(body));
			HttpResponse response = client.execute(post);
			if (response.getStatusLine().getStatusCode() == 200) {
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
