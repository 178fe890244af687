/*
 * Walks the app's main user journeys under Robolectric against ShopServer: launch from the
 * manifest's launcher activity, the update prompt, login from the account tab, and the settings
 * actions. Its static helpers, waitFor, nextStarted, waitForDialog, dialogText and confirmDialog,
 * are also used by AccountFlowsTest. Tests that change the server version restore v1.9 in finally
 * blocks.
 */
package com.gallafen.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.gallafen.mall.common.UrlManager;
import com.gallafen.mall.http.HttpJsonReqeust;
import com.torriren.jyhlibrary.JyhLibrary;
import com.torriren.jyhlibrary.http.HttpRequestListener;
import com.torriren.jyhlibrary.http.async.RequestParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.Callable;

import shopstub.ShopServer;

/** The app's jobs as a user goes through them: launch, update prompt, login, settings. */
@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {

	private Application app;

	@Before
	public void setUp() {
		ShopServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Polls the condition for up to 20000 ms. Each round runs tasks queued on the main looper,
	 * where replies are delivered, then sleeps 10 ms so background work can advance. On timeout it
	 * throws an AssertionError naming what was awaited.
	 */
	static void waitFor(String what, Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	static Intent nextStarted(final Activity from) throws Exception {
		// Peeking leaves the intent in place until the wait ends; getNextStartedActivity then
		// consumes it.
		waitFor("an activity started by " + from, () -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	/** Starts the launcher activity of the manifest, as the home screen does. */
	@SuppressWarnings("unchecked")
	static Activity launcher() throws Exception {
		// The activity class comes from the manifest's launch intent, so the test follows
		// whichever activity is declared as the launcher.
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Launches the app and follows it from the splash to the screen it opens. */
	static Activity launch() throws Exception {
		Activity splash = launcher();
		Intent next = nextStarted(splash);
		// The splash must finish itself after starting the next screen.
		assertTrue(splash.isFinishing());
		// MainActivity is built from whatever intent the splash started; the intent's component is
		// not checked.
		return Robolectric.buildActivity(MainActivity.class, next).setup().get();
	}

	static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Returns an empty string when there is no dialog, it is hidden, or it has no txt_msg.
		// contains then simply keeps waitForDialog polling.
		TextView msg = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.txt_msg);
		return msg == null ? "" : msg.getText().toString();
	}

	static void waitForDialog(final String text) throws Exception {
		waitFor("dialog \"" + text + "\"", () -> dialogText().contains(text));
	}

	static void confirmDialog() {
		// Clicks without waiting, so the dialog must already be showing.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
	}

	private void typeAndLogin(LoginActivity login, String phone, String password) {
		((EditText) login.findViewById(R.id.edit_phone_num)).setText(phone);
		((EditText) login.findViewById(R.id.edit_password)).setText(password);
		login.findViewById(R.id.buttonLogin).performClick();
	}

	/**
	 * Adds the user to ShopServer first, so the login always succeeds, then returns the token the
	 * app stored.
	 */
	private String login(String phone, String password) throws Exception {
		ShopServer.addUser(phone, password);
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		typeAndLogin(login, phone, password);
		waitFor("login", login::isFinishing);
		return JyhLibrary.getValueStringInPrefences(app, "token");
	}

	/**
	 * Posts directly to the account-centre action with the given token and user id, waits for
	 * onFinish and returns getResult. The logout test expects 0 while the session is live and a
	 * non-zero value afterwards.
	 */
	private int centre(String token, String userid) throws Exception {
		final HttpJsonReqeust req = new HttpJsonReqeust(app);
		req.setHttpToken(token);
		RequestParams params = UrlManager.getDefaultRequestParmas();
		params.put("userid", userid);
		// A one-element array lets the anonymous listener set a flag that the lambda can read.
		final boolean[] done = new boolean[1];
		req.postData("http://appinf.shop.example/android/center.action", params, new HttpRequestListener() {
			@Override public void onProgress(long a, long b) { }
			@Override public void onFinish(boolean ok) { done[0] = true; }
		});
		waitFor("center.action", () -> done[0]);
		return req.getResult();
	}

	@Test
	public void launchReachesMainWithBanners() throws Exception {
		Activity main = launch();
		ViewPager banners = (ViewPager) main.findViewById(R.id.viewPager);
		// ShopServer serves three banners.
		assertEquals(3, banners.getAdapter().getCount());
		assertEquals(View.VISIBLE, banners.getVisibility());
		assertNotNull(((TextView) main.findViewById(R.id.tab5)).getCompoundDrawables()[1]);
		assertEquals("http://app.shop.example/", shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void launchReachesMainWhenTheInterfaceRefusesItsRequests() throws Exception {
		// A wrong signing key on the shared request instance makes the server refuse requests.
		// Launch must still reach MainActivity, with the banner pager hidden.
		HttpJsonReqeust.getInstance(app).setHttpSignKey("not-the-key");
		Activity main = launch();
		assertEquals(View.GONE, main.findViewById(R.id.viewPager).getVisibility());
	}

	@Test
	public void newerServerVersionShowsUpdateDialog() throws Exception {
		ShopServer.setVersion("v2.0");
		try {
			Activity splash = launcher();
			waitForDialog("发现新版本v2.0");
			// While the update dialog shows, the splash starts nothing.
			assertNull(shadowOf(splash).getNextStartedActivity());
		} finally {
			ShopServer.setVersion("v1.9");
		}
	}

	@Test
	public void loginFromAccountTabOpensCentreWhosePagesLoadInMain() throws Exception {
		String phone = "13900000011";
		ShopServer.addUser(phone, "pass111");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab5).performClick();
		Intent toLogin = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();

		// A wrong password first, then the right one on the same activity, so the retry after an
		// error dialog is covered.
		typeAndLogin(login, phone, "wrong11");
		waitForDialog("用户名或密码错误");
		typeAndLogin(login, phone, "pass111");
		waitFor("login", login::isFinishing);
		// RESULT_OK is what MainActivity acts on to open the account centre.
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertFalse(TextUtils.isEmpty(JyhLibrary.getValueStringInPrefences(app, "token")));
		// Runs tasks queued on the main looper before cookies are read.
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric's CookieManager ignores the cookie's domain attribute (.shop.example, which a
		// browser sends to the tab pages' hosts): ask for the domain those pages share
		String cookies = CookieManager.getInstance().getCookie("http://shop.example/");
		assertTrue("login cookie handed to the WebView: " + cookies, cookies != null && cookies.contains("shopsid="));

		// Feeding the login result to MainActivity makes it start the account centre.
		shadowOf(main).receiveResult(toLogin, Activity.RESULT_OK, null);
		Intent toCentre = shadowOf(main).getNextStartedActivity();
		PersonCenterActivtiy centre = Robolectric.buildActivity(PersonCenterActivtiy.class, toCentre).setup().get();
		centre.findViewById(R.id.tab4).performClick();
		// Returning the centre's result to MainActivity makes it load the cart page in its
		// WebView.
		shadowOf(main).receiveResult(toCentre, shadowOf(centre).getResultCode(), shadowOf(centre).getResultIntent());
		assertEquals("http://app.cart.shop.example/cart/showCart.action",
				shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void settingsClearCache() throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		File cached = new File(settings.getCacheDir(), "page.html");
		assertTrue(cached.createNewFile());
		// Backdates the file's modification time by 60000 ms.
		cached.setLastModified(System.currentTimeMillis() - 60000);
		settings.findViewById(R.id.clear_image_rl).performClick();
		// The confirm dialog is shown synchronously by the click, so it is confirmed immediately.
		confirmDialog();
		// The file is already gone when the click returns, before the tip dialog appears.
		assertFalse(cached.exists());
		waitForDialog(app.getString(R.string.clear_tip));
	}

	@Test
	public void settingsAboutOpensAboutPage() throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.guanyu_rl).performClick();
		Intent about = shadowOf(settings).getNextStartedActivity();
		assertEquals(OtherActivity.class.getName(), about.getComponent().getClassName());
		Activity other = Robolectric.buildActivity(OtherActivity.class, about).setup().get();
		assertEquals("http://app.shop.example/abus/index.html",
				shadowOf((WebView) other.findViewById(R.id.otherWebview)).getLastLoadedUrl());
	}

	@Test
	public void settingsCheckVersionTellsWhetherNewerExists() throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// First checked with the default server version, then with a newer one.
		settings.findViewById(R.id.check_banben_rl).performClick();
		waitForDialog("已是最新版本");
		ShopServer.setVersion("v2.0");
		try {
			settings.findViewById(R.id.check_banben_rl).performClick();
			waitForDialog("发现新版本v2.0");
		} finally {
			ShopServer.setVersion("v1.9");
		}
	}

	@Test
	public void settingsLogoutEndsSession() throws Exception {
		String token = login("13900000012", "pass222");
		String userid = JyhLibrary.getValueStringInPrefences(app, "userid");
		// 0 means the server accepted the session before logout.
		assertEquals(0, centre(token, userid));

		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// This button is the logout action, confirmed in the next step.
		settings.findViewById(R.id.button).performClick();
		confirmDialog();
		Intent home = nextStarted(settings);
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(TextUtils.isEmpty(JyhLibrary.getValueStringInPrefences(app, "token")));
		// The old token is refused after logout, so the session ended on the server and not only
		// in local preferences.
		assertNotEquals(0, centre(token, userid));
	}
}
