package com.torriren.jyhlibrary.http.async;

import cz.msebera.android.httpclient.Header;

/**
 * 请求结果的接收者：AsyncHttpClient 在请求线程上调用这些方法，由实现者决定在哪个线程上通知调用者。
 */
public interface ResponseHandlerInterface {

	/**
	 * 服务器回复 2xx
	 */
	void sendSuccessMessage(int statusCode, Header[] headers, byte[] responseBody);

	/**
	 * 服务器回复错误状态，或网络错误（statusCode 为 0）
	 */
	void sendFailureMessage(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

	/**
	 * 读取回复的进度
	 */
	void sendProgressMessage(long bytesWritten, long totalSize);
}
