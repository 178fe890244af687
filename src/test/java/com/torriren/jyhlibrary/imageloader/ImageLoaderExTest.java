/*
 * Checks ImageLoaderEx.displayImage against ShopServer's banner image: the loading and fail
 * placeholders, the decoded bitmap, the no-Wi-Fi image setting and the memory cache. setUp starts
 * the server, reports an active Wi-Fi connection through the shadowed ConnectivityManager and has
 * JyhLibrary read it again. It then initialises the library and empties both caches, because the
 * loader is a shared singleton. Native graphics mode decodes real pixels, so a pixel's colour can
 * be checked. Images arrive asynchronously, and awaitChange polls the view while idling the main
 * looper until it does.
 */
package com.torriren.jyhlibrary.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ImageView;

import com.torriren.jyhlibrary.JyhLibrary;
import com.torriren.jyhlibrary.imageloader.core.DisplayImageOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import shopstub.ShopServer;

/** Images from the shop stand-in (static.shop.example) through ImageLoaderEx. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderExTest {

	private static final String BANNER = ShopServer.STATIC_BASE + "banner/banner_01.png";
	/** the banner's bar colour in the stand-in */
	private static final int BANNER_COLOUR = 0xFF00897B;
	/**
	 * Both placeholders are colour resources, so the view shows them as ColorDrawables that
	 * colourOf can read.
	 */
	private static final int LOADING = android.R.color.holo_green_dark;
	private static final int FAIL = android.R.color.holo_red_dark;

	private final Application app = RuntimeEnvironment.getApplication();
	private final ImageLoaderEx loader = ImageLoaderEx.getInstance();
	/**
	 * cacheInMemory(true) is what lets a second display reuse the first bitmap in the cache test.
	 */
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(LOADING).showImageOnFail(FAIL).cacheInMemory(true).build();

	@Before
	public void setUp() {
		ShopServer.start();
		setNetwork(ConnectivityManager.TYPE_WIFI);
		JyhLibrary.getInstance().initLibrary(app);
		loader.clearMemoryCache();
		loader.clearDiskCache();
	}

	private void setNetwork(int type) {
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				type, 0, true, NetworkInfo.State.CONNECTED));
		// The library reads the connection type only when asked, so it must check again after the
		// shadow changes it.
		JyhLibrary.getInstance().checkConnState(app);
	}

	/** Runs the main looper until the view's drawable is no longer the given one. */
	private Drawable awaitChange(ImageView view, Drawable from) throws InterruptedException {
		// Ten-second deadline. On timeout the unchanged drawable is returned, and the caller's
		// assertion fails on it.
		long end = System.currentTimeMillis() + 10000;
		while (view.getDrawable() == from && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return view.getDrawable();
	}

	private static int colourOf(Drawable drawable) {
		return ((ColorDrawable) drawable).getColor();
	}

	private static Bitmap bitmapOf(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void displayImageShowsTheServersImage() throws Exception {
		ImageView view = new ImageView(app);
		loader.displayImage(BANNER, view, options);
		Drawable loading = view.getDrawable();
		// The loading placeholder is set during the displayImage call itself, before any idling.
		assertEquals(app.getColor(LOADING), colourOf(loading));

		awaitChange(view, loading);
		Bitmap bitmap = bitmapOf(view);
		// Samples the centre pixel, e.g. (w/2, h/2), of the decoded bitmap against the banner's
		// bar colour.
		assertEquals(BANNER_COLOUR, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
	}

	@Test
	public void failingUrlShowsTheFailImage() throws Exception {
		ImageView view = new ImageView(app);
		loader.displayImage(ShopServer.STATIC_BASE + "banner/missing.png", view, options);
		// The drawable shown right now is captured before waiting, so the wait ends at the first
		// change to it.
		assertEquals(app.getColor(FAIL), colourOf(awaitChange(view, view.getDrawable())));
	}

	@Test
	public void phoneNetworkLoadsOnlyWhenImagesAreAllowedWithoutWifi() throws Exception {
		setNetwork(ConnectivityManager.TYPE_MOBILE);
		// On a mobile network with no-Wi-Fi loading turned off, the fail image is shown in place
		// of the banner.
		JyhLibrary.getInstance().setIsLoadImageOfNoWifi(false);
		ImageView view = new ImageView(app);
		loader.displayImage(BANNER, view, options);
		assertEquals(app.getColor(FAIL), colourOf(awaitChange(view, view.getDrawable())));

		JyhLibrary.getInstance().setIsLoadImageOfNoWifi(true);
		// The same view is reused. After the setting is turned on, the banner must load as a
		// bitmap.
		loader.displayImage(BANNER, view, options);
		awaitChange(view, view.getDrawable());
		assertTrue(view.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void clearMemoryCacheMakesTheNextDisplayLoadAgain() throws Exception {
		ImageView first = new ImageView(app);
		loader.displayImage(BANNER, first, options);
		awaitChange(first, first.getDrawable());

		ImageView cached = new ImageView(app);
		loader.displayImage(BANNER, cached, options);
		// The second view gets the very bitmap instance from the memory cache, not a new decode.
		assertSame(bitmapOf(first), bitmapOf(cached));

		loader.clearMemoryCache();
		ImageView again = new ImageView(app);
		loader.displayImage(BANNER, again, options);
		// With the memory cache cleared, the loading placeholder shows again at once.
		assertEquals(app.getColor(LOADING), colourOf(again.getDrawable()));
		awaitChange(again, again.getDrawable());
		// A different bitmap instance proves the image was decoded again, not taken from memory.
		assertNotSame(bitmapOf(first), bitmapOf(again));
	}
}
