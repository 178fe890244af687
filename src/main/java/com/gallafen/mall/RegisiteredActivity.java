/*
 * Registers a new account by phone number. The user first requests a verification code, which
 * starts a 60-second countdown on the code button. The user then submits the phone number,
 * password, code, channel and an optional referral code. The two requests use separate
 * HttpJsonReqeust instances, and each listener switches back to the UI thread before touching
 * views. On success the token, user id and cookie list are saved, the main screen is notified by
 * broadcast, and the personal-centre screen opens while this screen finishes. The channel code is
 * read in onCreate from manifest meta-data into a static field that registration later sends.
 */
package com.gallafen.mall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torriren.jyhlibrary.JyhLibrary;
import com.torriren.jyhlibrary.http.HttpRequestListener;
import com.torriren.jyhlibrary.http.async.PersistentCookieStore;
import com.torriren.jyhlibrary.http.async.RequestParams;
import com.gallafen.mall.bean.BeanCode;
import com.gallafen.mall.bean.BeanLoginData;
import com.gallafen.mall.common.BaseFormActivity;
import com.gallafen.mall.common.MyApplication;
import com.gallafen.mall.common.UrlManager;
import com.gallafen.mall.http.HttpJsonReqeust;

import cz.msebera.android.httpclient.cookie.Cookie;

import java.util.List;

public class RegisiteredActivity extends BaseFormActivity implements View.OnClickListener {
	/**
	 * Intent extra key whose string value, when non-empty, pre-fills the referral-code field.
	 */
	public static final String Key_Code = "Key_Code";
	private TextView button_regisitered, get_yan_zheng_code;
	private EditText zhang_hu, pwd, confirm_pwd, post_yan_zheng_code,
			tui_jian_code;
	private HttpJsonReqeust httpJsonRequest;
	private String password;
	private String zhanghu;
	private HttpJsonReqeust details;
	private String tjm;
	private String code;
	String key;
	/**
	 * Static, so every instance shares it; getChannelCode sets it in onCreate and registration
	 * sends it as the cn parameter.
	 */
	private static String channelCode;

	@Override
	@SuppressLint("ResourceAsColor")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_regisitered);
		code = getIntent().getStringExtra(Key_Code);
		setLeftButtonOnDefaultClickListen();
		setFormTitle(R.string.registered_title);
		httpJsonRequest = new HttpJsonReqeust(this);
		details = new HttpJsonReqeust(this);
		initView();
		if (!TextUtils.isEmpty(code)) {
			tui_jian_code.setText(code);
		}
		channelCode = getChannelCode(this);
	}

	private void initView() {
		zhang_hu = (EditText) findViewById(R.id.zhang_hu);
		pwd = (EditText) findViewById(R.id.pwd);
		post_yan_zheng_code = (EditText) findViewById(R.id.post_yan_zheng_code);
		tui_jian_code = (EditText) findViewById(R.id.tui_jian_code);
		button_regisitered = (TextView) findViewById(R.id.button_regisitered);
		get_yan_zheng_code = (TextView) findViewById(R.id.get_yan_zheng_code);
		button_regisitered.setOnClickListener(this);
		get_yan_zheng_code.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_yan_zheng_code:
			getCode();// 获取验证码
			break;
		case R.id.button_regisitered:
			// The checks run in order and stop at the first failure: an empty phone number, then
			// an empty verification code, then a password that is empty or under six characters.
			// For example, a five-character password shows the password tip and nothing is sent.
			if (TextUtils.isEmpty(zhang_hu.getText().toString())) {
				showNewMessageTip(getResources().getString(
						R.string.regisiterewd_phonenumerror_tip));
			} else if (TextUtils.isEmpty(post_yan_zheng_code.getText()
					.toString())) {
				showNewMessageTip(getResources().getString(
						R.string.regisiterewd_username_tip));
			} else if ((TextUtils.isEmpty(pwd.getText().toString())||pwd.getText().toString().length()<6)){
				showNewMessageTip(getResources().getString(
                        R.string.password));
			} else {
				registered();
			}
			break;

		default:
			break;
		}

	}

	private void getCode() {
		// The request and countdown happen only when JyhLibrary.checkPhoneNum accepts the number;
		// otherwise the phone-number tip is shown.
		if (!JyhLibrary.checkPhoneNum(zhang_hu.getText().toString())) {
			showNewMessageTip(getResources().getString(
					R.string.regisiterewd_phonenumerror_tip));
		} else {

			// A total of 60000 ms with 1000 ms ticks gives about sixty once-a-second label
			// updates. A timer is built for each request but starts only on the matching status
			// below.
			TimeCount timeCount = new TimeCount(60000, 1000);
			ProgressShow(R.string.dialog_waitdata__tip);
			RequestParams params = UrlManager.getDefaultRequestParmas();
			params.put("username", zhang_hu.getText().toString());
			httpJsonRequest.postData("https://appinf.shop.example/android/getcode.action",
					params, new HttpRequestListener() {

						@Override
						public void onProgress(long arg0, long arg1) {

						}

						@Override
						public void onFinish(final boolean arg0) {

							// The listener may finish off the UI thread, so hiding the dialog and
							// any view work run through runOnUiThread.
							Runnable runnable = new Runnable() {

								@Override
								public void run() {
									ProgressHide();

									// Only a result of 0 is parsed; for any other result the
									// progress dialog is simply hidden.
									if (httpJsonRequest.getResult() == 0) {
										BeanCode beanCode = httpJsonRequest
												.getBeanObject(BeanCode.class);

										// Status "1111" shows the server message. Status "0000"
										// starts the countdown, which keeps the code button
										// unclickable until it ends, so a new code cannot be
										// requested early.
										if (beanCode.getStatus().equals("1111")) {
											showNewMessageTip(beanCode
													.getMessage());
										}

										else if (beanCode.getStatus().equals(
												"0000")) {
											timeCount.start();
											key = beanCode.getStatus();
										}

									}

								}
							};
							RegisiteredActivity.this.runOnUiThread(runnable);

						}
					});
		}

	}

	private void registered() {

		// 清除原来cookiesList中数据
		PersistentCookieStore myCookieStore = new PersistentCookieStore(
				getBaseContext());
		// Starting from an empty store means the cookie list saved after success holds no cookies
		// from an earlier session.
		myCookieStore.clear();

		ProgressShow(R.string.dialog_waitdata__tip);
		RequestParams params = UrlManager.getDefaultRequestParmas();
		params.put("username", zhang_hu.getText().toString());
		params.put("password", pwd.getText().toString());
		params.put("code", post_yan_zheng_code.getText().toString());
		// cn is always sent. tjm is added only when the referral field holds text, so an empty
		// field leaves the parameter out instead of sending an empty value.
		params.put("cn", channelCode);
		if (!TextUtils.isEmpty(tui_jian_code.getText().toString())) {
			params.put("tjm", tui_jian_code.getText().toString());
		}
		details.postData("https://appinf.shop.example/android/register.action", params,
				new HttpRequestListener() {

					@Override
					public void onProgress(long arg0, long arg1) {

					}

					@Override
					public void onFinish(final boolean arg0) {

						Runnable runnable = new Runnable() {

							@Override
							public void run() {
								ProgressHide();
								if (details.getResult() == 0) {
									BeanLoginData data = details
											.getBeanObject(BeanLoginData.class);
									// A data status of 0 takes the success branch. Any other
									// status shows the server message and leaves the screen open
									// for another attempt.
									if (data.getStatus() == 0) {
										MyApplication.getInstance().setToken(
												data.getToken());
										JyhLibrary.setValueInPrefences(
												RegisiteredActivity.this,
												"userid", data.getUserId());
										PersistentCookieStore cookieStore = new PersistentCookieStore(
												RegisiteredActivity.this);
										List<Cookie> cookieList = cookieStore
												.getCookies();
										// The cookie list is stored as the List's string form, the
										// same text that is logged below.
										JyhLibrary.setValueInPrefences(
												RegisiteredActivity.this,
												"cookieList",
												cookieList.toString());
										Log.i("LoginCookies",
												cookieList.toString());
										// RESULT_OK is set before finish so a caller that started
										// this screen for a result sees success. The broadcast
										// lets receivers of MainActivity.Key_CookieBroadcast
										// react, and Key_Type 1 is passed to the personal-centre
										// screen.
										setResult(RESULT_OK);
										Intent intent = new Intent();
										intent.setAction(MainActivity.Key_CookieBroadcast);
										sendBroadcast(intent);
										Intent it = new Intent(
												RegisiteredActivity.this,
												PersonCenterActivtiy.class);
										it.putExtra(PersonCenterActivtiy.Key_Type, 1);
										startActivity(it);

										finish();
									} else {
										showNewMessageTip(data.getMessage());
									}
								}

							}
						};
						RegisiteredActivity.this.runOnUiThread(runnable);
					}
				});

	}

	/**
	 * Countdown that drives the label and clickability of the verification-code button.
	 */
	public class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			get_yan_zheng_code.setClickable(false);
			get_yan_zheng_code.setText(millisUntilFinished / 1000 + "s后可重获");
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			get_yan_zheng_code.setText("获取验证码");
			get_yan_zheng_code.setClickable(true);
		}
	}

	/**
	 * Reads the channel from manifest meta-data and also stores it in the static field. When the
	 * entry is absent or cannot be read, the fixed fallback code is returned.
	 */
	public static String getChannelCode(Context context) {
		channelCode = getMetaData(context, "UMENG_CHANNEL");
		if (channelCode != null) {
			return channelCode;
		}
		return "91ZS";
	}

	/**
	 * Any exception is swallowed and yields null, including a NullPointerException when the
	 * application has no meta-data bundle; a missing key also yields null. Non-string values are
	 * returned through toString.
	 */
	private static String getMetaData(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Object value = ai.metaData.get(metaKey);
			if (value != null) {
				return value.toString();
			}
		} catch (Exception e) {
		}
		return null;
	}
}
