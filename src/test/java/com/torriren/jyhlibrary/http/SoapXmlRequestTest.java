/*
 * Exercises the SOAP request classes against SoapServer: HttpXmlRequest with paging, result
 * parsing and failures, HttpXmlRequestBak over kSOAP2, HttpSOAPRequest.getRemoteInfo, SOAPEngine's
 * async requestURL and OKHttpClientManager's raw byte post. setUp starts the server and configures
 * both request singletons with the same partner, key and client values before each test. Done and
 * await, also used by PlainHttpRequestTest, bring asynchronous callbacks back to the test thread.
 * They poll a latch every 10 ms while idling the main looper and fail after 20 seconds. closedUrl
 * supplies a port nothing listens on, to provoke network failures.
 */
package com.torriren.jyhlibrary.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.torriren.jyhlibrary.http.async.AsyncHttpResponseHandler;
import com.torriren.jyhlibrary.http.async.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import shopstub.ShopServer;
import soapstub.SoapServer;

/** Signed XML requests inside SOAP calls (OkHttp and kSOAP2 paths) against the SOAP stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SoapXmlRequestTest {

	private static final String NS = "urn:i7";
	private Context ctx;

	/**
	 * Bean shape for list entries. getBeanList fills the public id and name fields by name.
	 */
	public static class Item {
		public int id;
		public String name;
	}

	@Before
	public void setUp() throws IOException {
		SoapServer.start();
		ctx = RuntimeEnvironment.getApplication();
		HttpXmlRequest.getInstance(ctx).initSoapWsdl(SoapServer.PARTNER, SoapServer.KEY, "android", "1.9", "01",
				"dev1", "1", "utf-8");
		HttpXmlRequestBak.getInstance(ctx).initSoapWsdl(SoapServer.PARTNER, SoapServer.KEY, "android", "1.9", "01",
				"dev1", "1", "utf-8");
	}

	static String closedUrl() throws IOException {
		// Binding port 0 asks the system for a free port. Closing the socket again leaves that
		// port with no listener, so connecting to it is refused.
		ServerSocket s = new ServerSocket(0);
		s.close();
		return "http://127.0.0.1:" + s.getLocalPort() + "/webservice/CmsWs";
	}

	static RequestParams params(int page) {
		RequestParams p = new RequestParams();
		p.setUseJsonStreamer(true);
		// The keyword holds & and < so the request must escape XML. The checks expect it back
		// unchanged.
		p.put("keyword", "tea & <cups>");
		p.put("pageNo", String.valueOf(page));
		// A page size of 2 matches setPageSize(2) in the tests, so each full page brings two
		// items.
		p.put("pageSize", "2");
		return p;
	}

	/** Listener that records onFinish; waits while idling the main looper. */
	static class Done implements HttpRequestListener {
		final CountDownLatch latch = new CountDownLatch(1);
		/**
		 * volatile because onFinish may run on another thread than the test. The value stays null
		 * until onFinish is called.
		 */
		volatile Boolean success;

		@Override
		public void onProgress(long bytesWritten, long totalSize) {
		}

		@Override
		public void onFinish(boolean ok) {
			success = ok;
			latch.countDown();
		}

		boolean waitFinish() throws InterruptedException {
			await(latch);
			return success;
		}
	}

	static void await(CountDownLatch latch) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!latch.await(10, TimeUnit.MILLISECONDS)) {
			assertTrue("no answer", System.currentTimeMillis() < end);
			// Idling the main looper runs callbacks posted to it. Without this, a callback
			// delivered on the main thread would never count the latch down while the test thread
			// waits.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static boolean post(HttpXmlRequest req, String url, int page) throws InterruptedException {
		Done done = new Done();
		// The page number is set before postData, so the request asks for that page.
		req.setPageNo(page);
		// soapAction "" as kSOAP2 callers pass it: the body element must be named by methodName
		req.postData(NS, "doServices", url, "", "list", params(page), done);
		return done.waitFinish();
	}

	@Test
	public void xmlRequestPagesListAndReadsResult() throws Exception {
		HttpXmlRequest req = new HttpXmlRequest(ctx);
		req.setPageSize(2);
		// Page 1 brings 2 items, and more remain, so isLoadAll is still false.
		assertTrue(post(req, SoapServer.URL, 1));
		assertEquals(1, req.getResult());
		assertEquals("成功", req.getResultMessage());
		assertNotNull(req.getSearchDate());
		assertEquals("tea & <cups>", req.getDataObject().getString("keyword"));
		assertEquals("list", req.getDataObject().getString("act"));
		assertEquals("tea & <cups>", req.getBeanObject(JsonKeyword.class).keyword);
		assertEquals(2, req.getDataArray().size());
		assertFalse(req.isLoadAll());

		assertTrue(post(req, SoapServer.URL, 2));
		// Page 2 is appended, not swapped in: 2 + 2 = 4 items so far.
		assertEquals(4, req.getDataArray().size());
		assertFalse(req.isLoadAll());
		assertTrue(post(req, SoapServer.URL, 3));
		// Page 3 brings 1 new item, giving 5 in all. Index 4 is "item5", and with that isLoadAll
		// turns true.
		assertEquals(1, req.getNewDataArray().size());
		assertEquals(SoapServer.ITEMS, req.getBeanList(Item.class).size());
		assertEquals("item5", req.getBeanList(4, Item.class).name);
		assertTrue(req.isLoadAll());

		assertTrue(post(req, SoapServer.URL, 1));
		// Asking for page 1 again starts the list over at 2 items instead of appending to the 5.
		assertEquals(2, req.getBeanList(Item.class).size());
	}

	public static class JsonKeyword {
		public String keyword;
	}

	@Test
	public void xmlRequestNetworkFailureStepsPageBack() throws Exception {
		HttpXmlRequest req = new HttpXmlRequest(ctx);
		assertFalse(post(req, closedUrl(), 2));
		assertEquals(-99, req.getResult());
		assertEquals("您的网络不给力，请稍后再试！", req.getResultMessage());
		// The failed request was for page 2, and the page number is stepped back to 1 afterwards.
		assertEquals(1, req.getPageNo());
	}

	@Test
	public void xmlRequestBadReplies() throws Exception {
		HttpXmlRequest req = new HttpXmlRequest(ctx);
		// Cuts the last path segment off the service URL to reach the sibling /Broken and /Missing
		// endpoints.
		String base = SoapServer.URL.substring(0, SoapServer.URL.lastIndexOf('/'));
		assertFalse(post(req, base + "/Broken", 1));
		assertEquals(-99, req.getResult());
		assertEquals("服务器接口数据格式异常，请稍后再试！", req.getResultMessage());

		req = new HttpXmlRequest(ctx);
		assertFalse("an HTTP error status ends the request too", post(req, base + "/Missing", 1));
		assertEquals(-99, req.getResult());

		ShopServer.start();
		req = new HttpXmlRequest(ctx);
		// ShopServer returns an image there, which holds no data the request can read, so the
		// format-error message is set.
		assertFalse("a reply with no data", post(req, ShopServer.STATIC_BASE + "banner/banner_01.png", 1));
		assertEquals("服务器接口数据格式异常，请稍后再试！", req.getResultMessage());
	}

	@Test
	public void bakRequestOverKsoapReadsResult() throws Exception {
		HttpXmlRequestBak req = new HttpXmlRequestBak(ctx);
		req.setPageSize(2);
		Done done = new Done();
		// This variant is given the namespace plus method name as soapAction, unlike the "" passed
		// to HttpXmlRequest.
		req.postData(NS, "doServices", SoapServer.URL, NS + "doServices", "list", params(1), done);
		assertTrue(done.waitFinish());
		assertEquals(1, req.getResult());
		assertEquals("list", req.getDataObject().getString("act"));
		assertEquals("item2", req.getBeanList(1, Item.class).name);
		assertFalse(req.isLoadAll());
	}

	@Test
	public void bakRequestNetworkFailure() throws Exception {
		HttpXmlRequestBak req = new HttpXmlRequestBak(ctx);
		Done done = new Done();
		req.postData(NS, "doServices", closedUrl(), "", "list", params(1), done);
		assertFalse(done.waitFinish());
		assertEquals(-99, req.getResult());
		assertEquals("您的网络不给力，请稍后再试！", req.getResultMessage());
	}

	@Test
	public void soapRequestReachesFixedServiceThroughProxy() {
		ShadowLog.clear();
		String xml = new HttpXmlRequest(ctx).domCreateXML("{\"id\":\"7\"}", "info");
		// getRemoteInfo's answer is not returned here, so it is checked through the "SoapData" log
		// tag.
		HttpSOAPRequest.getRemoteInfo(xml);
		boolean answered = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SoapData"))
			answered |= String.valueOf(item.msg).contains("\"flag\":1") && item.msg.contains("\"act\":\"info\"");
		assertTrue(answered);
	}

	@Test
	public void soapRequestNetworkFailureReturns() throws IOException {
		String proxyPort = System.getProperty("http.proxyPort");
		ServerSocket s = new ServerSocket(0);
		s.close();
		// Points the HTTP proxy at a closed port so the call cannot connect. The test only needs
		// getRemoteInfo to return without throwing.
		System.setProperty("http.proxyPort", String.valueOf(s.getLocalPort()));
		try {
			HttpSOAPRequest.getRemoteInfo(new HttpXmlRequest(ctx).domCreateXML("{}", "info"));
		} finally {
			// The original proxy port is put back even if the call throws, so later tests reach
			// the server.
			System.setProperty("http.proxyPort", proxyPort);
		}
	}

	@Test
	public void soapEngineAsyncVariantPostsEnvelope() throws Exception {
		String resolved = engineReply(SOAPEngine.getInstance(), "{}");
		assertTrue(resolved, resolved.contains("\"flag\":1"));

		SOAPEngine gbk = new SOAPEngine();
		// The engine is configured with only the gbk charset. The Chinese keyword must survive the
		// round trip.
		gbk.initSoapWsdl(null, null, null, null, null, null, null, "gbk");
		resolved = engineReply(gbk, "{\"keyword\":\"茶具\"}");
		assertTrue(resolved, resolved.contains("茶具"));
	}

	/** posts the signed params through the engine's async variant; the reply's data, or the failure */
	private String engineReply(SOAPEngine engine, String params) throws Exception {
		final CountDownLatch latch = new CountDownLatch(1);
		final AtomicReference<String> body = new AtomicReference<String>();
		String xml = new HttpXmlRequest(ctx).domCreateXML(params, "info");
		// The signed XML goes out as the single "data" argument of doServices.
		engine.requestURL(SoapServer.URL, NS, "doServices", Collections.singletonMap("data", xml),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						body.set(new String(responseBody, StandardCharsets.UTF_8));
						latch.countDown();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						// On failure the status is kept in the text, so the caller's assertion
						// message shows it.
						body.set("failed " + statusCode);
						latch.countDown();
					}
				});
		await(latch);
		String resolved = new HttpXmlRequest(ctx).domResolveXML(body.get().getBytes("utf-8"));
		// When the reply cannot be resolved to data, the raw body is returned instead, so the
		// assertion message shows what came back.
		return resolved == null ? body.get() : resolved;
	}

	@Test
	public void okHttpManagerPostsBytes() throws Exception {
		final CountDownLatch latch = new CountDownLatch(1);
		final AtomicReference<String> body = new AtomicReference<String>();
		// A minimal envelope: one element m in namespace urn:x, holding a data child.
		byte[] envelope = ("<Envelope xmlns=\"http://schemas.xmlsoap.org/soap/envelope/\"><Body>"
				+ "<m xmlns=\"urn:x\"><data>x</data></m></Body></Envelope>").getBytes("utf-8");
		OKHttpClientManager.getInstance().post(SoapServer.URL, envelope, "text/xml; charset=utf-8", new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				latch.countDown();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				body.set(response.code() + " " + response.body().string());
				latch.countDown();
			}
		});
		await(latch);
		// Passes only on status 200 with a <return> element in the body. A failure leaves the body
		// null, which String.valueOf prints as "null".
		assertTrue(String.valueOf(body.get()), String.valueOf(body.get()).startsWith("200 ") && body.get().contains("<return>"));
	}
}
