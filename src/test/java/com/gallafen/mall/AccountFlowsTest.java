/*
 * Drives registration, password recovery, login and the account centre through their real
 * activities under Robolectric, against ShopServer, which setUp starts before each test. Helpers
 * build each next activity from the intent the previous one started, wait on AppFlowTest.waitFor
 * for asynchronous replies, and read the latest tip dialog's message. ShopServer supplies the SMS
 * codes it sent and reports whether the last request used TLS.
 */
package com.gallafen.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torriren.jyhlibrary.JyhLibrary;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Random;

import shopstub.ShopServer;

/** Registration, password recovery and the account centre, run as a user runs them against the shop stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowsTest {
	/**
	 * A new random number for each test, so tests rarely register the same account.
	 */
	private String phone;

	@Before
	public void setUp() {
		ShopServer.start();
		// nextInt(89999999) returns 0 to 89999998, so the suffix runs from 10000000 to 99999998.
		// It always has eight digits, and the number always has eleven, for example 13910000000.
		phone = "139" + (10000000 + new Random().nextInt(89999999));
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The activity a started last, checked to be of the given class. */
	private static <T extends Activity> T next(Activity a, Class<T> type) {
		// getNextStartedActivity consumes the intent, so consecutive calls see successive starts.
		// If nothing was started, the null intent fails the test.
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Building with the started intent passes its extras to the new activity.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The tip dialog's message, once it shows. */
	private static String tip() throws Exception {
		// Waits until the latest dialog is showing and contains txt_msg; reading earlier could hit
		// a dialog not yet shown or one with another layout.
		AppFlowTest.waitFor("flow", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg) != null);
		return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txt_msg);
	}

	/**
	 * Enters registration the way a user does, through the login screen's register button.
	 */
	private RegisiteredActivity openRegistration() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.registered).performClick();
		return next(login, RegisiteredActivity.class);
	}

	private String requestRegistrationCode(RegisiteredActivity reg) throws Exception {
		type(reg, R.id.zhang_hu, phone);
		reg.findViewById(R.id.get_yan_zheng_code).performClick();
		// The countdown suffix on the button appears only after the request was accepted, and only
		// then is ShopServer asked for the code it sent.
		AppFlowTest.waitFor("flow", () -> text(reg.getWindow().getDecorView(), R.id.get_yan_zheng_code).endsWith("s后可重获"));
		return ShopServer.lastSmsCode(phone);
	}

	/**
	 * A finishing login activity is the sign that login succeeded.
	 */
	private void login(String password) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.edit_phone_num, phone);
		type(login, R.id.edit_password, password);
		login.findViewById(R.id.buttonLogin).performClick();
		AppFlowTest.waitFor("flow", login::isFinishing);
	}

	@Test
	public void registersWithTheSmsCodeAndOpensTheAccountCentre() throws Exception {
		RegisiteredActivity reg = openRegistration();
		String code = requestRegistrationCode(reg);
		assertNotNull(code);
		type(reg, R.id.post_yan_zheng_code, code);
		type(reg, R.id.pwd, "secret1");
		reg.findViewById(R.id.button_regisitered).performClick();
		AppFlowTest.waitFor("flow", reg::isFinishing);
		// lastOverTls looks only at the most recent request, so it is checked right after the step
		// under test.
		assertTrue("registration over https", ShopServer.lastOverTls());

		PersonCenterActivtiy centre = next(reg, PersonCenterActivtiy.class);
		// Registration stores the user id in preferences.
		assertFalse(JyhLibrary.getValueStringInPrefences(reg, "userid").isEmpty());
		// The phone text is filled in only once the centre's server reply arrives.
		AppFlowTest.waitFor("flow", () -> text(centre.getWindow().getDecorView(), R.id.phone).equals(phone));
		assertTrue("account centre over https", ShopServer.lastOverTls());
	}

	@Test
	public void wrongSmsCodeIsRefused() throws Exception {
		RegisiteredActivity reg = openRegistration();
		String code = requestRegistrationCode(reg);
		// Appending a digit guarantees a code that differs from the one sent.
		type(reg, R.id.post_yan_zheng_code, code + "9");
		type(reg, R.id.pwd, "secret1");
		reg.findViewById(R.id.button_regisitered).performClick();
		assertEquals("验证码错误", tip());
		// A refused code leaves the user on the registration screen.
		assertFalse(reg.isFinishing());
	}

	@Test
	public void emptyCodeIsWarned() throws Exception {
		// No code is typed, so registration must warn before any request is sent.
		RegisiteredActivity reg = openRegistration();
		type(reg, R.id.zhang_hu, phone);
		type(reg, R.id.pwd, "secret1");
		reg.findViewById(R.id.button_regisitered).performClick();
		assertEquals(reg.getString(R.string.regisiterewd_username_tip), tip());
	}

	@Test
	public void forgottenPasswordIsResetAndTheNewOneLogsIn() throws Exception {
		// The account exists before recovery starts, so only the number check and the SMS code
		// decide the outcome.
		ShopServer.addUser(phone, "oldpass1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.findPasssword).performClick();
		FindPasswordActivity find = next(login, FindPasswordActivity.class);
		TimeUtil getcode = (TimeUtil) find.findViewById(R.id.getcode);
		// The tip is checked before the button state, because the click may show a tip without
		// starting the countdown.
		getcode.performClick(); // no number yet: a tip, and the countdown does not start
		assertEquals(find.getString(R.string.regisiterewd_phonenumerror_tip), tip());
		// Still enabled means the countdown never started.
		assertTrue(getcode.isEnabled());
		// Keeps the eight-digit suffix but changes the prefix, giving a number never added to
		// ShopServer.
		type(find, R.id.telephone_num, "137" + phone.substring(3)); // not registered: refused, no countdown
		getcode.performClick();
		AppFlowTest.waitForDialog("该手机号未注册");
		assertTrue(getcode.isEnabled());
		type(find, R.id.telephone_num, phone);
		getcode.performClick();
		// The button disables itself once the countdown starts, after the server accepted the
		// number.
		AppFlowTest.waitFor("flow", () -> !getcode.isEnabled());
		type(find, R.id.edit_code, ShopServer.lastSmsCode(phone));
		find.findViewById(R.id.buttonOk).performClick();
		AppFlowTest.waitFor("flow", find::isFinishing);

		ResetPasswordActivity reset = next(find, ResetPasswordActivity.class);
		type(reset, R.id.reset_pwd, "newpass1");
		type(reset, R.id.confirm_reset_pwd, "newpass1");
		reset.findViewById(R.id.buttonComplete).performClick();
		AppFlowTest.waitFor("flow", reset::isFinishing);
		// Checked before logging in again, because that login is the next request.
		assertTrue("new password over https", ShopServer.lastOverTls());

		// Logging in with the new password proves the reset reached the server.
		login("newpass1");
		assertFalse(JyhLibrary.getValueStringInPrefences(login, "userid").isEmpty());
	}

	/**
	 * Registers the number with ShopServer, logs in, opens the centre and waits until its data has
	 * loaded.
	 */
	private PersonCenterActivtiy loggedInCentre() throws Exception {
		ShopServer.addUser(phone, "secret1");
		login("secret1");
		PersonCenterActivtiy centre = Robolectric.buildActivity(PersonCenterActivtiy.class).setup().get();
		AppFlowTest.waitFor("flow", () -> text(centre.getWindow().getDecorView(), R.id.phone).equals(phone));
		return centre;
	}

	@Test
	public void accountCentreShowsTheServersValuesAndOpensItsPages() throws Exception {
		PersonCenterActivtiy centre = loggedInCentre();
		View v = centre.getWindow().getDecorView();
		// Each value is what ShopServer returns for a newly added user.
		assertEquals("120", text(v, R.id.score));
		assertEquals("3次", text(v, R.id.text_hong_bao));
		assertEquals("2张", text(v, R.id.youhuijuannum));
		assertEquals("1", text(v, R.id.df_count));
		// This count view is expected to be hidden rather than showing a number.
		assertEquals(View.GONE, v.findViewById(R.id.dp_count).getVisibility());
		assertEquals("2", text(v, R.id.cart_count));

		// Each row holds a clickable view id, the activity class it must start, and a substring of
		// the url extra, or null where no url is checked.
		Object[][] rows = {
				{R.id.all_order, WebViewActivity.class, "myorderlistall.action?wvback"},
				{R.id.stay_money, WebViewActivity.class, "orderStatus=10001"},
				{R.id.stay_pingjia, WebViewActivity.class, "orderStatus=10005"},
				{R.id.jifen_ll, WebViewActivity.class, "scoreinfo.action"},
				{R.id.hongbao_ll, WebViewActivity.class, "redshare.html"},
				{R.id.my_youhuijuan, WebViewActivity.class, "getCouponList.action"},
				{R.id.collect_ll, WebViewActivity.class, "MyFavorite/list.action"},
				{R.id.shimingbeian_ll, WebViewActivity.class, "realname.action"},
				{R.id.tuijianma_ll, WebViewActivity.class, "share.action"},
				{R.id.address_ll, AddressWebViewActivity.class, "addresslist.action"},
				{R.id.change_password_ll, ThirdActivity.class, "changepass.action"},
				{R.id.settinglayout, SettingActivity.class, null}};
		for (Object[] row : rows) {
			v.findViewById((Integer) row[0]).performClick();
			// Consuming each intent keeps every row's check to the activity its own click started.
			Intent intent = shadowOf(centre).getNextStartedActivity();
			assertEquals(((Class<?>) row[1]).getName(), intent.getComponent().getClassName());
			// The url is the assertion message, so a failure prints it.
			if (row[2] != null)
				assertTrue(intent.getStringExtra("url"), intent.getStringExtra("url").contains((String) row[2]));
		}
	}

	@Test
	public void referralRowOpensTheSharePageBeforeTheCentreHasLoaded() {
		// No login and no wait: the referral row must work with the centre's initial state.
		PersonCenterActivtiy centre = Robolectric.buildActivity(PersonCenterActivtiy.class).setup().get();
		centre.findViewById(R.id.tuijianma_ll).performClick();
		assertTrue(shadowOf(centre).getNextStartedActivity().getStringExtra("url").contains("share.action"));
	}

	@Test
	public void callServiceShowsTheNumberAndDials() throws Exception {
		PersonCenterActivtiy centre = loggedInCentre();
		centre.findViewById(R.id.telephone_ll).performClick();
		// The dialog is expected at once, with no wait for a server reply.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("4000000000", text(dialog.getWindow().getDecorView(), R.id.txt_phonenum));

		// btn_neg is the button that dials.
		dialog.findViewById(R.id.btn_neg).performClick();
		Intent call = shadowOf(centre).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
		assertFalse(dialog.isShowing());
	}
}
