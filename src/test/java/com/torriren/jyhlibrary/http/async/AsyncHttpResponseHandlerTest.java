package com.torriren.jyhlibrary.http.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import cz.msebera.android.httpclient.Header;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import shopstub.ShopServer;

/** A handler made on a thread without a Looper (as HttpXmlRequestBak does) still hears back. */
@RunWith(RobolectricTestRunner.class)
public class AsyncHttpResponseHandlerTest {

	@Test
	public void handlerFromThreadWithoutLooperIsCalledOnRequestThread() throws Exception {
		ShopServer.start();
		final CountDownLatch done = new CountDownLatch(1);
		final AtomicReference<Thread> callbackThread = new AtomicReference<Thread>();
		final AtomicReference<byte[]> body = new AtomicReference<byte[]>();
		Thread plain = new Thread(new Runnable() {
			@Override
			public void run() {
				new AsyncHttpClient().get(null, "http://static.shop.example/static/app_nav/nav_01@2x.png", null, null,
						new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
								callbackThread.set(Thread.currentThread());
								body.set(responseBody);
								done.countDown();
							}

							@Override
							public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
								done.countDown();
							}
						});
			}
		});
		plain.start();
		assertTrue(done.await(20, TimeUnit.SECONDS));
		assertNotEquals(Looper.getMainLooper().getThread(), callbackThread.get());
		assertEquals("PNG", new String(body.get(), 1, 3, "US-ASCII"));
	}
}
