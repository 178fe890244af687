/*
 * Checks RequestManager's raw postData and getData, and HttpJsonReqeust's JSON posts, against
 * ShopServer, which is started before each test. Reply here, and Done from SoapXmlRequestTest,
 * turn the asynchronous callbacks into latches. SoapXmlRequestTest.await waits on those latches
 * while idling the main looper, so callbacks delivered there can run. setUp configures the shared
 * HttpJsonReqeust instance with the partner id and key before any request. Each test then makes
 * its own instances and reads the result code, message and parsed beans once onFinish has fired.
 */
package com.torriren.jyhlibrary.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.torriren.jyhlibrary.http.async.AsyncHttpResponseHandler;
import com.torriren.jyhlibrary.http.async.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;

import shopstub.ShopServer;

/** The library's plain requests (RequestManager) and its own HttpJsonReqeust against the shop's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlainHttpRequestTest {

	private static final String API = "http://appinf.shop.example/android/";
	private Application app;

	@Before
	public void setUp() {
		ShopServer.start();
		app = RuntimeEnvironment.getApplication();
		HttpJsonReqeust.getInstance(app).initHttpParams(ShopServer.PARTNER, ShopServer.PARTNER_KEY, "1.9", "01",
				"android", "utf-8");
	}

	static class Reply extends AsyncHttpResponseHandler {
		/**
		 * The latch is counted down once by either callback, so await returns after the first
		 * answer.
		 */
		final CountDownLatch latch = new CountDownLatch(1);
		int status;
		byte[] body;

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			status = statusCode;
			body = responseBody;
			latch.countDown();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			// Failures are stored as -statusCode - 1, so they are negative even for status 0: 0
			// becomes -1 and 404 becomes -405. No failure can then pass for a 200.
			status = -statusCode - 1;
			latch.countDown();
		}
	}

	@Test
	public void requestManagerPostsAndGetsWithDeviceId() throws Exception {
		RequestManager manager = new RequestManager(app);
		// The first default header that RequestManager sends must be named IMEI.
		assertEquals("IMEI", manager.getRequestHeaders()[0].getName());

		RequestParams params = new RequestParams();
		// The single form field "param" carries an empty JSON object.
		params.put("param", "{}");
		Reply post = new Reply();
		manager.postData(API + "base.action", params, post);
		SoapXmlRequestTest.await(post.latch);
		assertEquals(200, post.status);
		assertTrue(new String(post.body, "utf-8").contains("\"flag\""));

		Reply get = new Reply();
		manager.getData(ShopServer.STATIC_BASE + "banner/banner_01.png", new RequestParams(), get);
		SoapXmlRequestTest.await(get.latch);
		assertEquals(200, get.status);
		// Index 1 of a PNG file's signature is the letter 'P', so this shows the raw image bytes
		// came back unchanged.
		assertEquals('P', get.body[1]);
	}

	/**
	 * Returns the success flag given to onFinish. waitFinish fails the test if no answer comes
	 * within await's deadline.
	 */
	private static boolean post(HttpJsonReqeust req, String url, RequestParams params) throws Exception {
		SoapXmlRequestTest.Done done = new SoapXmlRequestTest.Done();
		req.postData(url, params, done);
		return done.waitFinish();
	}

	private static RequestParams jsonParams() {
		RequestParams p = new RequestParams();
		p.setUseJsonStreamer(true);
		return p;
	}

	@Test
	public void jsonRequestReadsObjectAndList() throws Exception {
		HttpJsonReqeust list = new HttpJsonReqeust(app);
		assertTrue(post(list, API + "getCarousel.action", jsonParams()));
		// For this API a successful reply is reported as result 0.
		assertEquals(0, list.getResult());
		assertEquals(3, list.getBeanList(JSONObject.class).size());
		// getBeanList with an index returns that single entry, so index 1 is the second banner.
		assertEquals("banner 2", list.getBeanList(1, JSONObject.class).getString("TITLE"));

		HttpJsonReqeust object = new HttpJsonReqeust(app);
		RequestParams p = jsonParams();
		p.put("username", "13800000009");
		assertTrue(post(object, API + "base.action", p));
		assertEquals(0, object.getResult());
		assertEquals("4000000000", object.getBeanObject(JSONObject.class).getString("telnum"));
	}

	@Test
	public void jsonRequestNetworkFailureAndBadReply() throws Exception {
		HttpJsonReqeust req = new HttpJsonReqeust(app);
		// A port with no listener ends in onFinish(false), with the result set to -99.
		assertFalse(post(req, SoapXmlRequestTest.closedUrl(), jsonParams()));
		assertEquals(-99, req.getResult());
		assertEquals("0 网络错误，请稍后再试...", req.getResultMessage());

		req = new HttpJsonReqeust(app);
		// An image body cannot be parsed as JSON, so the request is reported as failed with -99.
		assertFalse("a reply that is not JSON", post(req, ShopServer.STATIC_BASE + "banner/banner_01.png",
				jsonParams()));
		assertEquals(-99, req.getResult());

		req = new HttpJsonReqeust(app);
		assertFalse("params that cannot be signed are not posted", post(req, API + "base.action", null));
		assertEquals(-99, req.getResult());
	}
}
