/*
 * Tracks one request's future and a cancelled flag that the client checks before every callback;
 * cancel sets the flag even if no future is attached yet.
 */
package com.torriren.jyhlibrary.http.async;

import java.util.concurrent.Future;

/**
 * 一次异步请求的句柄：可查询是否结束，可取消（取消后不再回调）
 */
public class RequestHandle {

	private volatile Future<?> future;
	private volatile boolean cancelled;

	void setFuture(Future<?> future) {
		this.future = future;
	}

	boolean isCancelled() {
		return cancelled;
	}

	public boolean isFinished() {
		Future<?> f = future;
		return cancelled || (f != null && f.isDone());
	}

	public boolean cancel(boolean mayInterruptIfRunning) {
		if (isFinished())
			return false;
		cancelled = true;
		Future<?> f = future;
		if (f != null)
			f.cancel(mayInterruptIfRunning);
		return true;
	}
}
