/*
 * Runs HTTP requests through HttpURLConnection on a cached pool of daemon threads and reports each
 * outcome to a ResponseHandlerInterface. post and get build the body or query from RequestParams.
 * send then registers a RequestHandle in a global list and under the caller's Context, and submits
 * execute to the pool. execute attaches matching cookies from the optional CookieStore, writes the
 * body and stores Set-Cookie replies. It reads the reply with progress reports and makes at most
 * one success or failure call, none once the handle is cancelled. requestMap and allRequests are
 * shared and only touched while holding requestMap's lock.
 */
package com.torriren.jyhlibrary.http.async;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.client.CookieStore;
import cz.msebera.android.httpclient.cookie.Cookie;
import cz.msebera.android.httpclient.impl.cookie.BasicClientCookie;
import cz.msebera.android.httpclient.message.BasicHeader;

/**
 * 异步 HTTP 客户端：请求在后台线程执行，结果交给 ResponseHandlerInterface。
 * 设置了 CookieStore 时，请求带上匹配的 Cookie，回复中的 Set-Cookie 存入其中。
 */
public class AsyncHttpClient {

	private static final int DEFAULT_TIMEOUT = 10 * 1000;

	/**
	 * Used as both the connect and the read timeout in execute; setTimeout never lets it fall
	 * below 1000 ms.
	 */
	private int timeout = DEFAULT_TIMEOUT;
	private CookieStore cookieStore;
	private final ExecutorService threadPool = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "AsyncHttpClient");
			t.setDaemon(true);
			return t;
		}
	});
	/**
	 * Weak keys let a Context that is no longer referenced drop out together with its list of
	 * handles.
	 */
	private final Map<Context, List<RequestHandle>> requestMap = new WeakHashMap<Context, List<RequestHandle>>();
	/**
	 * Every handle sent, pruned of finished ones on each send, so cancelAllRequests also reaches
	 * requests made without a Context.
	 */
	private final List<RequestHandle> allRequests = new ArrayList<RequestHandle>();

	public AsyncHttpClient() {
	}

	/**
	 * 连接与读取超时（毫秒），小于 1000 时用默认的 10 秒
	 */
	public void setTimeout(int value) {
		// Example: setTimeout(500) gives 10000, while setTimeout(20000) keeps 20000.
		timeout = value < 1000 ? DEFAULT_TIMEOUT : value;
	}

	public void setCookieStore(CookieStore cookieStore) {
		this.cookieStore = cookieStore;
	}

	public RequestHandle post(Context context, String url, Header[] headers, RequestParams params,
			String contentType, ResponseHandlerInterface responseHandler) {
		HttpEntity entity = null;
		if (params != null) {
			try {
				// A body that cannot be built fails the request at once on the calling thread,
				// without using the pool.
				entity = params.getEntity(responseHandler);
			} catch (IOException e) {
				return failNow(responseHandler, e);
			}
		}
		return send(context, "POST", url, headers, entity, contentType, responseHandler);
	}

	public RequestHandle post(Context context, String url, HttpEntity entity, String contentType,
			ResponseHandlerInterface responseHandler) {
		return send(context, "POST", url, null, entity, contentType, responseHandler);
	}

	public RequestHandle get(Context context, String url, Header[] headers, RequestParams params,
			ResponseHandlerInterface responseHandler) {
		String fullUrl = url;
		if (params != null) {
			try {
				String query = params.getParamString();
				// Example: url "a?x=1" with params k=v becomes "a?x=1&k=v"; an empty query leaves
				// the url unchanged.
				if (query.length() > 0)
					fullUrl = url + (url.contains("?") ? "&" : "?") + query;
			} catch (IOException e) {
				return failNow(responseHandler, e);
			}
		}
		return send(context, "GET", fullUrl, headers, null, null, responseHandler);
	}

	public void cancelRequests(Context context, boolean mayInterruptIfRunning) {
		List<RequestHandle> list;
		synchronized (requestMap) {
			// The list is taken out under the lock and its handles are cancelled outside it.
			list = requestMap.remove(context);
		}
		if (list != null) {
			for (RequestHandle h : list)
				h.cancel(mayInterruptIfRunning);
		}
	}

	public void cancelAllRequests(boolean mayInterruptIfRunning) {
		List<RequestHandle> list;
		synchronized (requestMap) {
			// Copies before clearing so the cancels run on a snapshot outside the lock.
			list = new ArrayList<RequestHandle>(allRequests);
			allRequests.clear();
			requestMap.clear();
		}
		for (RequestHandle h : list)
			h.cancel(mayInterruptIfRunning);
	}

	/**
	 * Reports the error synchronously with status 0 and returns a handle already marked cancelled,
	 * so isFinished is true and a later cancel returns false.
	 */
	private RequestHandle failNow(ResponseHandlerInterface handler, Throwable error) {
		RequestHandle handle = new RequestHandle();
		if (handler != null)
			handler.sendFailureMessage(0, null, null, error);
		handle.cancel(false);
		return handle;
	}

	private RequestHandle send(Context context, final String method, final String url, final Header[] headers,
			final HttpEntity entity, final String contentType, final ResponseHandlerInterface handler) {
		final RequestHandle handle = new RequestHandle();
		synchronized (requestMap) {
			// Finished handles are dropped here, so allRequests only keeps growing with requests
			// still pending or running.
			for (Iterator<RequestHandle> it = allRequests.iterator(); it.hasNext();) {
				if (it.next().isFinished())
					it.remove();
			}
			allRequests.add(handle);
			if (context != null) {
				List<RequestHandle> list = requestMap.get(context);
				if (list == null) {
					list = new ArrayList<RequestHandle>();
					requestMap.put(context, list);
				}
				list.add(handle);
			}
		}
		// The future is attached after submit returns; a cancel arriving before that only sets the
		// flag, and execute checks that flag before any callback.
		handle.setFuture(threadPool.submit(new Runnable() {
			@Override
			public void run() {
				execute(handle, method, url, headers, entity, contentType, handler);
			}
		}));
		return handle;
	}

	private void execute(RequestHandle handle, String method, String url, Header[] headers, HttpEntity entity,
			String contentType, ResponseHandlerInterface handler) {
		HttpURLConnection conn = null;
		int status = 0;
		Header[] responseHeaders = null;
		byte[] body = null;
		try {
			URL u = new URL(url);
			conn = (HttpURLConnection) u.openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod(method);
			conn.setUseCaches(false);
			if (headers != null) {
				for (Header h : headers)
					conn.setRequestProperty(h.getName(), h.getValue());
			}
			// Set after the caller's headers, so a match from the store replaces any Cookie header
			// the caller passed.
			String cookieHeader = cookieHeaderFor(u);
			if (cookieHeader != null)
				conn.setRequestProperty("Cookie", cookieHeader);
			if (entity != null) {
				String type = contentType;
				// An explicit contentType wins; otherwise the entity's own type is used, and with
				// neither no Content-Type is sent.
				if (type == null && entity.getContentType() != null)
					type = entity.getContentType().getValue();
				if (type != null)
					conn.setRequestProperty("Content-Type", type);
				conn.setDoOutput(true);
				long length = entity.getContentLength();
				// A negative length means unknown, so fixed-length streaming is only used when the
				// size is known.
				if (length >= 0)
					conn.setFixedLengthStreamingMode(length);
				OutputStream out = conn.getOutputStream();
				entity.writeTo(out);
				out.close();
			}
			status = conn.getResponseCode();
			List<Header> list = new ArrayList<Header>();
			for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
				// HttpURLConnection lists the status line under a null key; skipping it keeps it
				// out of the response headers.
				if (e.getKey() == null)
					continue;
				for (String v : e.getValue())
					list.add(new BasicHeader(e.getKey(), v));
				// Cookies are stored as soon as headers are read, so they are kept even for error
				// statuses or when reading the body later fails.
				if ("Set-Cookie".equalsIgnoreCase(e.getKey()))
					storeCookies(u, e.getValue());
			}
			responseHeaders = list.toArray(new Header[list.size()]);
			// Statuses of 400 and up carry their body on the error stream, which may be null;
			// readBody turns that into a null body.
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			body = readBody(in, conn.getContentLength(), handle, handler);
		} catch (Throwable e) {
			if (conn != null)
				conn.disconnect();
			// status, headers and body hold whatever was reached before the error, e.g. status 0
			// and null headers when the connection itself failed.
			if (!handle.isCancelled() && handler != null)
				handler.sendFailureMessage(status, responseHeaders, body, e);
			return;
		}
		conn.disconnect();
		if (handle.isCancelled() || handler == null)
			return;
		// Only 2xx counts as success; e.g. a 304 goes to failure with an IOException naming the
		// status and url.
		if (status >= 200 && status < 300)
			handler.sendSuccessMessage(status, responseHeaders, body);
		else
			handler.sendFailureMessage(status, responseHeaders, body,
					new IOException("HTTP " + status + " " + url));
	}

	/**
	 * Reads the whole reply into memory, reporting bytes read so far against total, which is -1
	 * when the server sent no length; a cancel seen between reads throws, and execute then stays
	 * silent because the handle is cancelled.
	 */
	private byte[] readBody(InputStream in, long total, RequestHandle handle, ResponseHandlerInterface handler)
			throws IOException {
		if (in == null)
			return null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		try {
			while ((n = in.read(buf)) != -1) {
				if (handle.isCancelled())
					throw new IOException("cancelled");
				out.write(buf, 0, n);
				if (handler != null)
					handler.sendProgressMessage(out.size(), total);
			}
		} finally {
			in.close();
		}
		return out.toByteArray();
	}

	/**
	 * Joins all unexpired store cookies whose domain and path match the URL into one header value;
	 * secure cookies are sent only over https, and null means no match.
	 */
	private String cookieHeaderFor(URL url) {
		if (cookieStore == null)
			return null;
		String host = url.getHost().toLowerCase();
		// An empty path counts as "/"; getPath excludes the query.
		String path = url.getPath().length() == 0 ? "/" : url.getPath();
		boolean https = "https".equalsIgnoreCase(url.getProtocol());
		Date now = new Date();
		StringBuilder sb = new StringBuilder();
		for (Cookie c : cookieStore.getCookies()) {
			if (c.isExpired(now) || (c.isSecure() && !https))
				continue;
			// A cookie with no domain matches any host.
			String domain = c.getDomain() == null ? host : c.getDomain().toLowerCase();
			// A leading dot is dropped, so ".b.c" and "b.c" both match hosts "b.c" and "a.b.c".
			if (domain.startsWith("."))
				domain = domain.substring(1);
			if (!host.equals(domain) && !host.endsWith("." + domain))
				continue;
			String cookiePath = c.getPath() == null ? "/" : c.getPath();
			// Raw prefix test, e.g. cookie path "/a" matches request paths "/a/b" and "/ab".
			if (!path.startsWith(cookiePath))
				continue;
			if (sb.length() > 0)
				sb.append("; ");
			sb.append(c.getName()).append('=').append(c.getValue());
		}
		return sb.length() == 0 ? null : sb.toString();
	}

	private void storeCookies(URL url, List<String> values) {
		if (cookieStore == null)
			return;
		for (String value : values) {
			List<HttpCookie> parsed;
			try {
				// HttpCookie.parse accepts the header name as a prefix; a value it rejects is
				// skipped rather than failing the request.
				parsed = HttpCookie.parse("Set-Cookie:" + value);
			} catch (IllegalArgumentException e) {
				continue;
			}
			for (HttpCookie hc : parsed) {
				BasicClientCookie c = new BasicClientCookie(hc.getName(), hc.getValue());
				// A missing Domain defaults to the request host and a missing Path to "/", which
				// cookieHeaderFor then matches against.
				c.setDomain(hc.getDomain() != null ? hc.getDomain() : url.getHost());
				c.setPath(hc.getPath() != null ? hc.getPath() : "/");
				c.setSecure(hc.getSecure());
				// HttpCookie gives -1 when there is no Max-Age, which leaves a session cookie
				// without an expiry; Max-Age 0 gives an expiry of now, which
				// PersistentCookieStore.addCookie treats as expired and uses to remove the stored
				// copy.
				if (hc.getMaxAge() >= 0)
					c.setExpiryDate(new Date(System.currentTimeMillis() + hc.getMaxAge() * 1000L));
				cookieStore.addCookie(c);
			}
		}
	}
}
