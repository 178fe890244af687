/*
 * Shows the signed-in user's account page and refreshes it from the server each time the screen
 * resumes. postPerson sends the stored userid, and when the reply reports success it fills in the
 * name, score, referral code, red-packet and coupon counts and the order and cart badges, and
 * keeps the service phone number. Most menu rows open a web page activity at a fixed address, and
 * the bottom tabs either hand an address back to the caller or restart MainActivity, depending on
 * the Key_Type extra. An embedded WebView popup is shown only when the reply asks for it, and page
 * loads inside it can hide it or leave the screen. personCenter and supTelstr are written only by
 * the response handler and read by the click handlers, so both are null before the first
 * successful reply.
 */
package com.gallafen.mall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torriren.jyhlibrary.JyhLibrary;
import com.torriren.jyhlibrary.controls.imageview.RoundedImageView;
import com.torriren.jyhlibrary.http.HttpRequestListener;
import com.torriren.jyhlibrary.http.async.RequestParams;
import com.gallafen.mall.bean.BeanPersonCenter;
import com.gallafen.mall.common.BaseFormActivity;
import com.gallafen.mall.common.UrlManager;
import com.gallafen.mall.http.HttpJsonReqeust;
import com.gallafen.mall.roundview.RoundTextView;
import com.gallafen.mall.widget.CustomCallPhoneDialog;

public class PersonCenterActivtiy extends BaseFormActivity implements
		OnClickListener {
	/**
	 * Launch mode read from the Key_Type extra, or -1 when the extra is absent; the value 1 makes
	 * tab1 and the back key restart MainActivity instead of returning a result.
	 */
	private int isRegistered;
	public static final String Key_Type = "Key_Type";
	private TextView phone;
	private TextView collection_num;
	private TextView score;
	/**
	 * Service phone number from the latest successful reply; the phone and service clicks do
	 * nothing while it is null or empty.
	 */
	private String supTelstr;

	private RoundTextView df_count;
	private RoundTextView cart_count;

	private RoundTextView dp_count;
	private RelativeLayout stay_money, all_order, stay_pingjia;
	private WebView perWebview;
	private LinearLayout my_youhuijuan, change_password_ll, telephone_ll,
			collect_ll, settinglayout, address_ll, shimingbeian_ll, jifen_ll,
			hongbao_ll;
	private LinearLayout layoutPercenterWeb;
	private RoundedImageView imageview_icon;

	private ImageView tab1, tab2, tab3, tab4, tab5, system_setting;

	private TextView youhuijuannum;
	private TextView text_hong_bao;
	private TextView tuijianma_num, tuijianma_ll;

	Bitmap bitmap1, bitmap2, bitmap3, bitmap4, bitmap5;
	/**
	 * Request helper reused for every refresh; the finish callback reads its result code and
	 * parsed bean back from this same object.
	 */
	private HttpJsonReqeust details;

	private ImageView service;

	/**
	 * Latest parsed reply, null until the first successful response arrives.
	 */
	BeanPersonCenter personCenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_percetner);
		Intent intent = getIntent();
		isRegistered = intent.getIntExtra(Key_Type, -1);
		details = new HttpJsonReqeust(this);
		initView();
		System.out.println("VJSPooo----"
				+ JyhLibrary.getValueStringInPrefences(PersonCenterActivtiy.this, "userid"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing here rather than in onCreate makes the counts update again after the user
		// returns from the order, coupon or address pages.
		postPerson();

	}

	@SuppressWarnings("deprecation")
	private void initView() {
		perWebview = (WebView) findViewById(R.id.perWebview);
		initWebViewSettings();
		perWebview.setBackgroundColor(Color.TRANSPARENT);
		layoutPercenterWeb = (LinearLayout) findViewById(R.id.layoutPercenterWeb);
		perWebview.setWebChromeClient(new WebChromeClient());
		perWebview.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the address in the same view and returning true keeps every link inside
				// this embedded popup instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				// An address containing the close marker stops loading and hides the whole web
				// container, so a popup page can dismiss itself by navigating there.
				if (url.contains("http://closedia")) {
					perWebview.stopLoading();
					layoutPercenterWeb.setVisibility(View.GONE);
				} else if (url.startsWith("http://app.shop.example")) {
					// Both branches start MainActivity with FLAG_ACTIVITY_CLEAR_TOP and finish, so
					// reaching the shop home host from the popup always leaves this screen.
					if (isRegistered == 1) {
						Intent intentMian = new Intent(
								PersonCenterActivtiy.this, MainActivity.class);
						intentMian
								.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intentMian);
						finish();
					} else {
						Intent intentMian = new Intent(
								PersonCenterActivtiy.this, MainActivity.class);
						intentMian
								.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intentMian);
						finish();
					}

				} else {
					// Any other address loads normally.
					super.onPageStarted(view, url, favicon);
				}

			}
		});
		phone = (TextView) findViewById(R.id.phone);
		score = (TextView) findViewById(R.id.score);
		all_order = (RelativeLayout) findViewById(R.id.all_order);
		stay_money = (RelativeLayout) findViewById(R.id.stay_money);
		stay_pingjia = (RelativeLayout) findViewById(R.id.stay_pingjia);
		my_youhuijuan = (LinearLayout) findViewById(R.id.my_youhuijuan);
		address_ll = (LinearLayout) findViewById(R.id.address_ll);
		shimingbeian_ll = (LinearLayout) findViewById(R.id.shimingbeian_ll);
		change_password_ll = (LinearLayout) findViewById(R.id.change_password_ll);
		telephone_ll = (LinearLayout) findViewById(R.id.telephone_ll);
		collect_ll = (LinearLayout) findViewById(R.id.collect_ll);
		jifen_ll = (LinearLayout) findViewById(R.id.jifen_ll);

		tuijianma_ll = (TextView) findViewById(R.id.tuijianma_ll);
		tuijianma_num = (TextView) findViewById(R.id.tuijianma_num);

		df_count = (RoundTextView) findViewById(R.id.df_count);
		dp_count = (RoundTextView) findViewById(R.id.dp_count);
		cart_count = (RoundTextView) findViewById(R.id.cart_count);

		youhuijuannum = (TextView) findViewById(R.id.youhuijuannum);

		settinglayout = (LinearLayout) findViewById(R.id.settinglayout);

		/** 活动数据 */

		text_hong_bao = (TextView) findViewById(R.id.text_hong_bao);

		hongbao_ll = (LinearLayout) findViewById(R.id.hongbao_ll);

		// Every row and tab uses this activity as its listener, and onClick dispatches on the view
		// id.
		hongbao_ll.setOnClickListener(this);
		settinglayout.setOnClickListener(this);
		tuijianma_ll.setOnClickListener(this);
		collect_ll.setOnClickListener(this);
		jifen_ll.setOnClickListener(this);
		my_youhuijuan.setOnClickListener(this);
		address_ll.setOnClickListener(this);
		shimingbeian_ll.setOnClickListener(this);
		change_password_ll.setOnClickListener(this);
		telephone_ll.setOnClickListener(this);
		all_order.setOnClickListener(this);
		stay_money.setOnClickListener(this);
		stay_pingjia.setOnClickListener(this);

		tab1 = (ImageView) findViewById(R.id.tab1);
		tab2 = (ImageView) findViewById(R.id.tab2);
		tab3 = (ImageView) findViewById(R.id.tab3);
		tab4 = (ImageView) findViewById(R.id.tab4);
		tab5 = (ImageView) findViewById(R.id.tab5);
		// Tab images come from SplashActivity.tabBitMapList at indexes 0 to 4; if the list holds
		// fewer than five entries, get throws and the catch ends the assignments, so the tabs set
		// before that index keep their new bitmaps and the rest keep their layout images.
		try {
			for (int j = 0; j < SplashActivity.tabBitMapList.size(); j++) {
				System.out.println("ShopApp"
						+ String.valueOf(SplashActivity.tabBitMapList.get(j)));
			}
			tab1.setImageBitmap(SplashActivity.tabBitMapList.get(0));
			tab2.setImageBitmap(SplashActivity.tabBitMapList.get(1));
			tab3.setImageBitmap(SplashActivity.tabBitMapList.get(2));
			tab4.setImageBitmap(SplashActivity.tabBitMapList.get(3));
			tab5.setImageBitmap(SplashActivity.tabBitMapList.get(4));
		} catch (Exception e) {

		}

		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		tab3.setOnClickListener(this);
		tab4.setOnClickListener(this);
		tab5.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Most cases put a fixed address in the "url" extra for WebViewActivity; address_ll uses
		// AddressWebViewActivity instead, and change_password_ll uses ThirdActivity started for a
		// result.
		switch (v.getId()) {
		case R.id.tuijianma_ll: {
			String url = "http://app.home.shop.example/user/share.action?wvback=userCenter";
			Intent tuijianmaIntent = new Intent(PersonCenterActivtiy.this,
					WebViewActivity.class);
			String httptuijian = "http://app.home.shop.example/user/toTjmQrcode.action";

			StringBuilder sb = new StringBuilder(httptuijian);

			if (personCenter != null) {
				sb.append("?");
				sb.append("c=").append(personCenter.getMtjm());
				sb.append("&");
				sb.append("name=").append(personCenter.getUsername());
			}

			tuijianmaIntent.putExtra("url", url);
			startActivity(tuijianmaIntent);

			break;
		}

		case R.id.stay_money: {

			// The same order list page is opened with different orderStatus values here and in the
			// next case, and with no filter for all_order.
			String url = "http://app.order.shop.example/order/myorderlistall.action?orderStatus=10001&wvback=userCenter";
			Intent intent2 = new Intent(PersonCenterActivtiy.this,
					WebViewActivity.class);
			intent2.putExtra("url", url);
			startActivity(intent2);
			break;
		}

		case R.id.stay_pingjia: {
			String url = "http://app.order.shop.example/order/myorderlistall.action?orderStatus=10005&wvback=userCenter";
			Intent intent3 = new Intent(PersonCenterActivtiy.this,
					WebViewActivity.class);
			intent3.putExtra("url", url);
			startActivity(intent3);
			break;
		}

		case R.id.all_order: {
			String url = "http://app.order.shop.example/order/myorderlistall.action?wvback=userCenter";
			Intent intent1 = new Intent(PersonCenterActivtiy.this,
					WebViewActivity.class);
			intent1.putExtra("url", url);
			startActivity(intent1);
			break;
		}

		case R.id.jifen_ll: {

			String url = "http://app.home.shop.example/user/scoreinfo.action?wvback=userCenter";
			Intent jifenllIntent = new Intent(PersonCenterActivtiy.this,
					WebViewActivity.class);
			jifenllIntent.putExtra("url", url);
			startActivity(jifenllIntent);

			break;
		}
		case R.id.hongbao_ll: {

			String url = "http://app.shop.example/redshare.html?wvback=userCenter";

			Intent hongbaoIntent = new Intent(PersonCenterActivtiy.this,
					WebViewActivity.class);
			hongbaoIntent.putExtra("url", url);
			startActivity(hongbaoIntent);

			break;
		}

		case R.id.my_youhuijuan: {
			String url = "http://app.home.shop.example/user/getCouponList.action?wvback=userCenter";
			Intent intent4 = new Intent(PersonCenterActivtiy.this,
					WebViewActivity.class);
			intent4.putExtra("url", url);
			startActivity(intent4);
			break;
		}

		case R.id.collect_ll: {

			String url = "http://app.home.shop.example/user/MyFavorite/list.action?wvback=userCenter";

			Intent collectllIntent = new Intent(PersonCenterActivtiy.this,
					WebViewActivity.class);
			collectllIntent.putExtra("url", url);
			startActivity(collectllIntent);

			break;
		}

		case R.id.address_ll: {

			String url = "http://app.home.shop.example/user/addresslist.action?wvback=userCenter";
			Intent intent5 = new Intent(PersonCenterActivtiy.this,
					AddressWebViewActivity.class);
			intent5.putExtra("url", url);
			startActivity(intent5);

			break;
		}
		case R.id.shimingbeian_ll: {
			String url = "http://app.home.shop.example/user/realname.action?wvback=userCenter";
			Intent intent6 = new Intent(PersonCenterActivtiy.this,
					WebViewActivity.class);
			intent6.putExtra("url", url);
			startActivity(intent6);
			break;
		}
		case R.id.change_password_ll: {

			String url = "http://app.home.shop.example/user/changepass.action?wvback=userCenter";

			Intent intent7 = new Intent(PersonCenterActivtiy.this,
					ThirdActivity.class);
			intent7.putExtra("url", url);
			// Request code 10003 is matched in onActivityResult, which closes this screen when the
			// password page returns RESULT_OK.
			startActivityForResult(intent7, 10003);
			break;
		}

		case R.id.telephone_ll: {

			// No dialog appears until a reply has supplied a non-empty number.
			if (!TextUtils.isEmpty(supTelstr))
				callPhone(supTelstr);
			break;
		}

		case R.id.settinglayout: {
			Intent intent = new Intent(PersonCenterActivtiy.this,
					SettingActivity.class);
			startActivity(intent);
			break;
		}
		/** 底部tab */
		case R.id.tab1: {
			// With isRegistered equal to 1, MainActivity is restarted with CLEAR_TOP; otherwise
			// the home address goes back to the caller in the "name" extra with RESULT_OK, and the
			// screen finishes in both cases.
			if (isRegistered == 1) {
				Intent intentMian = new Intent(PersonCenterActivtiy.this, MainActivity.class);
				intentMian.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentMian);
				finish();
			}else{
				Intent data = new Intent();
				data.putExtra("name", "http://app.shop.example/");
				setResult(Activity.RESULT_OK, data);
				finish();
			}
			
			break;
		}

		// tab2 to tab4 always return their own address under "name" with RESULT_OK and finish,
		// leaving the caller to load it; tab5 has a listener but no case, so it falls through to
		// default.
		case R.id.tab2: {
			Intent data = new Intent();
			data.putExtra("name", "http://app.shop.example/sales/index.html");
			setResult(Activity.RESULT_OK, data);
			finish();
			break;
		}

		case R.id.tab3: {
			Intent data = new Intent();
			data.putExtra("name",
					"http://app.search.shop.example/mall/simple.action");
			setResult(Activity.RESULT_OK, data);
			finish();
			break;
		}

		case R.id.tab4: {
			Intent data = new Intent();
			data.putExtra("name",
					"http://app.cart.shop.example/cart/showCart.action");
			setResult(Activity.RESULT_OK, data);
			finish();
			break;
		}

		// Same confirm-then-dial behaviour as telephone_ll.
		case R.id.service: {
			if (!TextUtils.isEmpty(supTelstr)){
				callPhone(supTelstr);
			}
			break;
		}

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result from the password page started with 10003 closes this screen; any
		// other result is ignored.
		if (requestCode == 10003
				&& resultCode == RESULT_OK) {
			finish();
		}
	}

	private void postPerson() {
		// Default parameters plus the userid kept in preferences, which is the only per-user value
		// this request sends.
		RequestParams params = UrlManager.getDefaultRequestParmas();
		params.put("userid", JyhLibrary.getValueStringInPrefences(
				PersonCenterActivtiy.this, "userid"));

		details.postData("https://appinf.shop.example/android/center.action", params, new HttpRequestListener() {
			@Override
			public void onProgress(long current, long total) {

			}

			@Override
			public void onFinish(boolean finished) {
				// The view updates are wrapped in a Runnable and posted through runOnUiThread, so
				// they run on the main thread whichever thread calls onFinish.
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						// A result of 0 counts as success; any other code leaves every view and
						// personCenter as they were.
						if (details.getResult() == 0) {
							personCenter = details
									.getBeanObject(BeanPersonCenter.class);

							// The popup shows only when iftc is 1 and iftcurl is non-empty; for
							// example, iftc 1 with an empty address hides the container, and iftc
							// 0 hides it whatever the address.
							if (personCenter.getIftc() == 1) {
								if (!TextUtils.isEmpty(personCenter
										.getIftcurl())) {
									layoutPercenterWeb.setVisibility(View.VISIBLE);
									perWebview.loadUrl(personCenter
											.getIftcurl());
								} else {
									layoutPercenterWeb.setVisibility(View.GONE);
								}

							} else {
								layoutPercenterWeb.setVisibility(View.GONE);
							}

							/** 客服电话 */
							supTelstr = personCenter.getKftelnum();

							// The TextView named phone is given the username; the score, the
							// referral code, the red-packet count with a 次 suffix and the coupon
							// count with a 张 suffix follow.
							phone.setText(personCenter.getUsername());

							score.setText(String.valueOf(personCenter
									.getUserscore()));
							/** 推荐码 */
							tuijianma_num.setText(personCenter.getMtjm());

							/** 红包数量 */
							text_hong_bao.setText(personCenter.getRednum()
									+ "次");

							/** 优惠券 */
							youhuijuannum.setText(personCenter.getCardnum()+ "张");

							// Badge rule, repeated below for dpjnum and cartnum: a count of 0
							// hides the badge, and any other count shows it as text, for example 3
							// shows "3".
							if (personCenter.getDfknum() == 0) {
								df_count.setVisibility(View.GONE);
							} else {
								df_count.setVisibility(View.VISIBLE);
								df_count.setText(String.valueOf(personCenter
										.getDfknum()));
							}
							
							/**待评价 */
							if (personCenter.getDpjnum() == 0) {
								dp_count.setVisibility(View.GONE);
							} else {
								dp_count.setVisibility(View.VISIBLE);
								dp_count.setText(String.valueOf(personCenter
										.getDpjnum()));
							}
							
							/** 购物车 */
							if (personCenter.getCartnum() == 0) {
								cart_count.setVisibility(View.GONE);
							} else {
								cart_count.setVisibility(View.VISIBLE);
								cart_count.setText(String.valueOf(personCenter
										.getCartnum()));
							}

						}
					}
				};
				// The Runnable is posted only once the request has finished.
				runOnUiThread(runnable);
			}
		});
	}

	private void initWebViewSettings() {

		// All three forms of file access are turned off, while JavaScript, DOM storage and
		// database storage are on for the popup pages.
		perWebview.getSettings().setAllowFileAccess(false);
		perWebview.getSettings().setAllowFileAccessFromFileURLs(false);
		perWebview.getSettings().setAllowUniversalAccessFromFileURLs(false);
		perWebview.getSettings().setJavaScriptEnabled(true);

		// LOAD_NO_CACHE makes each popup load go to the network instead of using cached copies.
		perWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		perWebview.getSettings().setAppCacheEnabled(true);

		perWebview.getSettings().setDomStorageEnabled(true);

		perWebview.getSettings().setDatabaseEnabled(true);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With isRegistered equal to 1, back restarts MainActivity and consumes the event by
		// returning true; otherwise the default back handling runs and no result is set.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isRegistered == 1) {
				Intent intentMian = new Intent(PersonCenterActivtiy.this, MainActivity.class);
				intentMian.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentMian);
				finish();
				return true;
			}else{
				return super.onKeyDown(keyCode, event);
			}
			
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Builds a confirm dialog showing the number; only the "呼叫" button, set through
	 * setNegativeButton, places the call, and "取消" has an empty handler.
	 */
	public void callPhone(final String supTelstr) {

		final CustomCallPhoneDialog callPhoneDialog = new CustomCallPhoneDialog(
				this).builder();

		callPhoneDialog.setMsgTipMsg("是否呼叫号码?");
		callPhoneDialog.setPhoneNum(supTelstr);

		callPhoneDialog.setNegativeButton("呼叫", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_CALL dials straight away instead of opening the dialer, which Android
				// allows only when the app holds the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + supTelstr));
				startActivity(intent);
			}
		});

		callPhoneDialog.setPositiveButton("取消", new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		callPhoneDialog.show();

	}
}
