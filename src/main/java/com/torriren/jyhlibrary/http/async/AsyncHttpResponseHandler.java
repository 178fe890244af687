/*
 * Turns the client's send calls into onSuccess, onFailure and onProgress, posting each to the
 * Looper of the thread that built the handler, or running it inline on the request thread when
 * that thread has none.
 */
package com.torriren.jyhlibrary.http.async;

import android.os.Handler;
import android.os.Looper;

import cz.msebera.android.httpclient.Header;

/**
 * 异步请求的回调。onSuccess / onFailure / onProgress 在创建本对象的线程的 Looper 上执行；
 * 创建线程没有 Looper 时，直接在请求线程上执行。
 */
public abstract class AsyncHttpResponseHandler implements ResponseHandlerInterface {

	private final Handler handler;

	public AsyncHttpResponseHandler() {
		Looper looper = Looper.myLooper();
		// Captured at construction, so a handler built on the main thread calls back there even
		// though the client calls from its pool threads.
		handler = looper == null ? null : new Handler(looper);
	}

	public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

	public abstract void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

	/**
	 * 读取回复的进度，子类可覆盖
	 */
	public void onProgress(long bytesWritten, long totalSize) {
	}

	/**
	 * Runnables posted to one Handler run in order, so progress calls arrive before the final
	 * callback.
	 */
	private void deliver(Runnable r) {
		if (handler == null)
			r.run();
		else
			handler.post(r);
	}

	@Override
	public void sendSuccessMessage(final int statusCode, final Header[] headers, final byte[] responseBody) {
		deliver(new Runnable() {
			@Override
			public void run() {
				onSuccess(statusCode, headers, responseBody);
			}
		});
	}

	@Override
	public void sendFailureMessage(final int statusCode, final Header[] headers, final byte[] responseBody,
			final Throwable error) {
		deliver(new Runnable() {
			@Override
			public void run() {
				onFailure(statusCode, headers, responseBody, error);
			}
		});
	}

	@Override
	public void sendProgressMessage(final long bytesWritten, final long totalSize) {
		deliver(new Runnable() {
			@Override
			public void run() {
				onProgress(bytesWritten, totalSize);
			}
		});
	}
}
