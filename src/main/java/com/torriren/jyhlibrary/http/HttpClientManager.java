/*
 * Holds one lazily created AsyncHttpClient for the whole process, so every caller shares its
 * 20-second timeout and any cookie store set on it; post just forwards to that client.
 */
package com.torriren.jyhlibrary.http;

import android.content.Context;

import com.torriren.jyhlibrary.http.async.AsyncHttpClient;
import com.torriren.jyhlibrary.http.async.RequestHandle;
import com.torriren.jyhlibrary.http.async.RequestParams;
import com.torriren.jyhlibrary.http.async.ResponseHandlerInterface;

import cz.msebera.android.httpclient.Header;

/**
 * 全进程共用的 AsyncHttpClient（首次使用时创建），应用设置的 Cookie 存储对之后的所有请求生效
 */
public class HttpClientManager {

	/**
	 * volatile so the double-checked lock in getInstance never hands another thread a partly built
	 * manager.
	 */
	private static volatile HttpClientManager instance;

	private final AsyncHttpClient httpClient;

	private HttpClientManager() {
		httpClient = new AsyncHttpClient();
		// 20000 ms is above the client's 1000 ms floor, so it is kept rather than replaced by the
		// 10-second default.
		httpClient.setTimeout(20 * 1000);
	}

	public static HttpClientManager getInstance() {
		if (instance == null) {
			synchronized (HttpClientManager.class) {
				if (instance == null)
					instance = new HttpClientManager();
			}
		}
		return instance;
	}

	public AsyncHttpClient getHttpClient() {
		return httpClient;
	}

	/**
	 * 以共用客户端提交 POST 请求；contentType 为 null 时使用参数实体自己的类型
	 */
	public RequestHandle post(Context context, String url, Header[] headers, RequestParams params,
			String contentType, ResponseHandlerInterface responseHandler) {
		return httpClient.post(context, url, headers, params, contentType, responseHandler);
	}
}
