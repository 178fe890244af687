/*
 * Signs a user in with phone number and password, and leads to registration or password recovery.
 * onClick dispatches the three buttons. login checks the input, clears stored cookies and posts
 * the credentials. On the UI thread it then either shows the server message, or stores the token
 * and user id, broadcasts Key_CookieBroadcast so MainActivity syncs cookies and reloads its page,
 * and finishes with RESULT_OK. Registration is started for a result, so a successful registration
 * also closes this page.
 */
package com.gallafen.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.torriren.jyhlibrary.JyhLibrary;
import com.torriren.jyhlibrary.http.HttpRequestListener;
import com.torriren.jyhlibrary.http.async.PersistentCookieStore;
import com.torriren.jyhlibrary.http.async.RequestParams;
import com.gallafen.mall.bean.BeanLoginData;
import com.gallafen.mall.common.BaseFormActivity;
import com.gallafen.mall.common.MyApplication;
import com.gallafen.mall.common.UrlManager;
import com.gallafen.mall.http.HttpJsonReqeust;

/**
 * 登录：手机号+密码登录，进入注册、找回密码
 */
public class LoginActivity extends BaseFormActivity implements View.OnClickListener {
	/**
	 * 微信登录的code，退出登录时清空
	 */
	public static String WX_CODE = "";
	/**
	 * Request code for the registration page; onActivityResult finishes this page only when this
	 * code comes back with RESULT_OK.
	 */
	private static final int REQUEST_REGISTER = 10001;
	private EditText edit_phone_num, edit_password;
	private HttpJsonReqeust loginHttp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		setLeftButtonOnDefaultClickListen();
		setFormTitle(R.string.login_title);
		// One request object serves every login attempt; the callback reads its result and bean
		// back after each post.
		loginHttp = new HttpJsonReqeust(this);
		edit_phone_num = (EditText) findViewById(R.id.edit_phone_num);
		edit_password = (EditText) findViewById(R.id.edit_password);
		findViewById(R.id.buttonLogin).setOnClickListener(this);
		findViewById(R.id.registered).setOnClickListener(this);
		findViewById(R.id.findPasssword).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonLogin:
			login();
			break;
		case R.id.registered:
			startActivityForResult(new Intent(this, RegisiteredActivity.class), REQUEST_REGISTER);
			break;
		case R.id.findPasssword:
			startActivity(new Intent(this, FindPasswordActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 注册成功后已登录并打开了个人中心，登录页关闭
		if (requestCode == REQUEST_REGISTER && resultCode == RESULT_OK) {
			finish();
		}
	}

	private void login() {
		String phone = edit_phone_num.getText().toString();
		String password = edit_password.getText().toString();
		// An empty phone or password stops here with a tip and sends no request; the phone format
		// itself is not checked.
		if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
			showNewMessageTip(getResources().getString(R.string.loginactivity_input_empty_tip));
			return;
		}
		// Cookies saved by earlier sessions are cleared before the new credentials are posted.
		PersistentCookieStore myCookieStore = new PersistentCookieStore(getBaseContext());
		myCookieStore.clear();

		ProgressShow(R.string.dialog_waitdata__tip);
		RequestParams params = UrlManager.getDefaultRequestParmas();
		params.put("username", phone);
		params.put("password", password);
		loginHttp.postData("https://appinf.shop.example/" + UrlManager.diviers + UrlManager.login_action, params,
				new HttpRequestListener() {
					@Override
					public void onProgress(long arg0, long arg1) {
					}

					@Override
					public void onFinish(boolean isOK) {
						// The callback body touches views and finishes the activity, so it is
						// moved onto the UI thread.
						LoginActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ProgressHide();
								// A nonzero result means the request itself failed, so its message
								// is shown and the login bean is not parsed.
								if (loginHttp.getResult() != 0) {
									showNewMessageTip(loginHttp.getResultMessage());
									return;
								}
								BeanLoginData data = loginHttp.getBeanObject(BeanLoginData.class);
								// Status 0 is success; any other status shows the server's message
								// and keeps the page open.
								if (data.getStatus() == 0) {
									MyApplication.getInstance().setToken(data.getToken());
									JyhLibrary.setValueInPrefences(LoginActivity.this, "userid", data.getUserId());
									Intent intent = new Intent();
									intent.setAction(MainActivity.Key_CookieBroadcast);
									// MainActivity's receiver listens for this action, syncs
									// cookies into its WebView and reloads the page.
									sendBroadcast(intent);
									setResult(RESULT_OK);
									finish();
								} else {
									showNewMessageTip(data.getMessage());
								}
							}
						});
					}
				});
	}
}
