/*
 * Sends the app's form posts through HttpJsonReqeust to the ShopServer host started before each
 * test, then checks the result codes, parsed beans, messages, cookies and the thread the callback
 * ran on. The post helper blocks the test thread and pumps Robolectric's paused main looper until
 * onFinish fires or 20 seconds pass. The callJson test waits with its own loop instead.
 * Registration needs the SMS code that ShopServer recorded for the number, so getcode must be
 * posted before register.
 */
package com.gallafen.mall.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.gallafen.mall.bean.BeanCode;
import com.gallafen.mall.bean.BeanLoginData;
import com.gallafen.mall.common.UrlManager;
import com.torriren.jyhlibrary.http.HttpRequestListener;
import com.torriren.jyhlibrary.http.async.PersistentCookieStore;
import com.torriren.jyhlibrary.http.async.RequestParams;

import cz.msebera.android.httpclient.cookie.Cookie;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import shopstub.ShopServer;

/** The app's JSON requests, sent as the activities send them, against the shop's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpJsonReqeustTest {

	/**
	 * Base URL that the action names are appended to; the getremcode post below goes to a
	 * different host instead.
	 */
	private static final String API = "https://appinf.shop.example/android/";
	private Application app;

	@Before
	public void setUp() {
		ShopServer.start();
		// The cookie store below is opened on this same application, so it sees what the requests
		// stored.
		app = RuntimeEnvironment.getApplication();
	}

	/** Posts like the activities do and waits on the main looper; returns the thread onFinish ran on. */
	private Thread post(HttpJsonReqeust req, String url, RequestParams params) throws InterruptedException {
		// Written on whatever thread onFinish runs on and read on the test thread, hence the
		// atomic reference.
		final AtomicReference<Thread> finished = new AtomicReference<Thread>();
		req.postData(url, params, new HttpRequestListener() {
			@Override
			public void onProgress(long bytesWritten, long totalSize) {
			}

			@Override
			public void onFinish(boolean success) {
				finished.set(Thread.currentThread());
			}
		});
		// Robolectric's main looper is paused, so callbacks posted to it run only when idle()
		// drains it here. The 10 ms sleep gives the network thread time, and the 20 s deadline
		// turns a lost reply into a failed assertion instead of a hang.
		long end = System.currentTimeMillis() + 20000;
		while (finished.get() == null) {
			assertTrue("no reply from " + url, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return finished.get();
	}

	/** A number no earlier run has used (the stand-in may outlive one test run). */
	private static String newPhone() {
		// nextInt gives 0 to 99999999, padded to eight digits after 139; for example 42 becomes
		// 13900000042, always eleven characters.
		return String.format("139%08d", new java.util.Random().nextInt(100000000));
	}

	@Test
	public void registerWithSmsCodeLogsInAndKeepsServerCookie() throws Exception {
		String phone = newPhone();
		HttpJsonReqeust getCode = new HttpJsonReqeust(app);
		RequestParams params = UrlManager.getDefaultRequestParmas();
		params.put("username", phone);
		Thread callbackThread = post(getCode, API + "getcode.action", params);
		// onFinish must have run on the main looper's thread, not on the thread that did the
		// network work.
		assertEquals(Looper.getMainLooper().getThread(), callbackThread);
		assertEquals(0, getCode.getResult());
		assertEquals("0000", getCode.getBeanObject(BeanCode.class).getStatus());
		// The request must have carried a device=android cookie, as ShopServer last recorded it.
		assertTrue("device cookie sent: " + ShopServer.lastCookie(), ShopServer.lastCookie().contains("device=android"));

		HttpJsonReqeust register = new HttpJsonReqeust(app);
		params = UrlManager.getDefaultRequestParmas();
		params.put("username", phone);
		params.put("password", "secret1");
		params.put("code", ShopServer.lastSmsCode(phone));
		// The post below must still succeed with this null-valued key among the params.
		params.put("cn", null);
		post(register, API + "register.action", params);
		BeanLoginData login = register.getBeanObject(BeanLoginData.class);
		assertEquals(0, login.getStatus());
		assertNotNull(login.getToken());

		// The shopsid cookie set by the server must have reached the app's persistent cookie
		// store.
		boolean found = false;
		for (Cookie c : new PersistentCookieStore(app).getCookies())
			found |= c.getName().equals("shopsid");
		assertTrue("server cookie kept", found);
		// Checked through a new instance, so clear() must reach what the store persists, not only
		// one object's copy.
		new PersistentCookieStore(app).clear();
		assertTrue(new PersistentCookieStore(app).getCookies().isEmpty());
	}

	@Test
	public void wrongCodeOrBadSignatureGivesErrorPath() throws Exception {
		String phone = newPhone();
		ShopServer.addUser(phone, "oldpass1");
		RequestParams params = UrlManager.getDefaultRequestParmas();
		params.put("username", phone);
		// Only makes ShopServer record an SMS code for the number; the reply is not checked.
		post(new HttpJsonReqeust(app), "https://api.shop.example/android/getremcode.action", params);

		HttpJsonReqeust reset = new HttpJsonReqeust(app);
		params = UrlManager.getDefaultRequestParmas();
		params.put("password", "newpass1");
		params.put("username", phone);
		// Picks a code sure to differ from the one ShopServer sent: 111111 if that was 000000,
		// else 000000.
		params.put("code", "000000".equals(ShopServer.lastSmsCode(phone)) ? "111111" : "000000");
		post(reset, API + "setnewpass.action", params);
		assertNotEquals(0, reset.getResult());

		HttpJsonReqeust forged = new HttpJsonReqeust(app);
		// With a wrong signing key the server refuses the request, and 签名错误 comes back as the
		// result message.
		forged.setHttpSignKey("not-the-key");
		post(forged, API + "version.action", UrlManager.getDefaultRequestParmas());
		assertNotEquals(0, forged.getResult());
		assertEquals("签名错误", forged.getResultMessage());
	}

	@Test
	public void callJsonReportsAnHttpErrorStatusAsAFailure() throws Exception {
		HttpJsonReqeust req = new HttpJsonReqeust(app);
		final AtomicReference<Boolean> finished = new AtomicReference<Boolean>();
		req.callJson(API + "missing", UrlManager.getDefaultRequestParmas(), new HttpRequestListener() {
			@Override
			public void onProgress(long bytesWritten, long totalSize) {
			}

			@Override
			public void onFinish(boolean success) {
				finished.set(success);
			}
		});
		// Unlike post(), this loop never idles the main looper, so it ends only if the listener is
		// called without going through the main looper's queue.
		long end = System.currentTimeMillis() + 20000;
		while (finished.get() == null) {
			assertTrue("no reply to callJson", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
		assertEquals(Boolean.FALSE, finished.get());
		// The HTTP status 404 leads the failure message.
		assertEquals("404 网络错误，请稍后再试...", req.getResultMessage());
	}
}
