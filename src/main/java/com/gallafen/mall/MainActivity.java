/*
 * Hosts the shop web page in one WebView, under a banner pager and five bottom tabs. Each of the
 * first four tabs loads a fixed URL through selectTab. The fifth opens the login page or the
 * personal center, depending on whether a user id and token are stored in preferences. Banner
 * bitmaps and tab icons come from lists that SplashActivity fills, and a receiver for
 * Key_CookieBroadcast syncs cookies and reloads the WebView after login. Results from login and
 * the personal center decide what opens next.
 */
package com.gallafen.mall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.torriren.jyhlibrary.JyhLibrary;
import com.gallafen.mall.bean.BeanImageList;
import com.gallafen.mall.common.BaseFormActivity;
import com.gallafen.mall.common.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面：商城网页，首页banner，底部tab（首页、特卖、分类、购物车、我的）
 */
public class MainActivity extends BaseFormActivity implements View.OnClickListener {
	/** 启动页传入的banner列表 */
	public static String KEY_RESULT = "KEY_RESULT";
	/** 登录/注册后同步cookie的广播 */
	public static String Key_CookieBroadcast = "com.gallafen.mall.Key_CookieBroadcast";

	private static final int REQUEST_PERSON = 1;
	private static final int REQUEST_LOGIN = 2;
	/**
	 * TAB_IDS has five entries but TAB_URLS has four, so only tab indexes 0 to 3 have a page and
	 * index 4 must never reach selectTab.
	 */
	private static final int[] TAB_IDS = { R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4, R.id.tab5 };
	private static final String[] TAB_URLS = { "http://app.shop.example/",
			"http://app.shop.example/sales/index.html",
			"http://app.search.shop.example/mall/simple.action",
			"http://app.cart.shop.example/cart/showCart.action" };

	private WebView webView;
	private ViewPager viewPager;
	private List<Bitmap> banners = new ArrayList<Bitmap>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setFormTitle(R.string.app_name);
		setLeftButtonVisible(View.INVISIBLE);

		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// Every link loads inside this same WebView, because returning true tells the WebView that
		// the app has handled the navigation itself.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		initBanner();
		initTabs();

		// After login sends the broadcast, the current URL's cookies are synced from the
		// application and the page reloads so it picks up the new session.
		mBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				MyApplication.getInstance().synCookies(webView.getUrl());
				webView.reload();
			}
		};
		IntentFilter filter = new IntentFilter(Key_CookieBroadcast);
		// Android 13 (API 33) added the export flag for receivers registered at runtime;
		// RECEIVER_NOT_EXPORTED limits this one to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(mBroadcastReceiver, filter);

		// Tab 0 is loaded first, which also shows the banner pager when any banners exist.
		selectTab(0);
	}

	/**
	 * 启动页下载的banner图片：本次下载的在 bitmapList 末尾（无传入列表时用全部）
	 */
	private void initBanner() {
		ArrayList<BeanImageList> infos = getIntent().getParcelableArrayListExtra(KEY_RESULT);
		List<Bitmap> all = SplashActivity.bitmapList;
		// count is the number of banners the splash page passed, or the whole bitmap list when
		// nothing was passed.
		int count = infos == null ? all.size() : infos.size();
		// Takes the last count bitmaps: with 7 downloaded and 3 passed, the loop covers indexes 4
		// to 6. Math.max keeps the start at 0 when count exceeds the list size, and null bitmaps
		// are skipped, so banners can end up shorter than count.
		for (int i = Math.max(0, all.size() - count); i < all.size(); i++) {
			if (all.get(i) != null)
				banners.add(all.get(i));
		}
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return banners.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the ImageView itself as the page key, so an identity
				// comparison is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(MainActivity.this);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setImageBitmap(banners.get(position));
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	/**
	 * 底部tab图标：启动页下载的5张tab图片（在 tabBitMapList 末尾）
	 */
	private void initTabs() {
		List<Bitmap> icons = SplashActivity.tabBitMapList;
		// The icons are the last five bitmaps: with 8 icons, first is 3 and tab i uses icon 3 + i.
		// With fewer than five icons, first is negative and the leading tabs keep their layout
		// icon.
		int first = icons.size() - TAB_IDS.length;
		int size = JyhLibrary.dipToPx(this, 24);
		for (int i = 0; i < TAB_IDS.length; i++) {
			TextView tab = (TextView) findViewById(TAB_IDS[i]);
			tab.setOnClickListener(this);
			if (first + i >= 0 && icons.get(first + i) != null) {
				BitmapDrawable icon = new BitmapDrawable(getResources(), icons.get(first + i));
				// Drawables passed to setCompoundDrawables need explicit bounds, so each icon is
				// sized to a 24 dip square (72 px at density 3.0).
				icon.setBounds(0, 0, size, size);
				tab.setCompoundDrawables(null, icon, null, null);
			}
		}
	}

	private void selectTab(int index) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			((TextView) findViewById(TAB_IDS[i])).setTextColor(getResources().getColor(
					i == index ? R.color.theme_color : R.color.gray_color));
		}
		// The banner pager shows only on the first tab, and not at all when no banner bitmap was
		// kept.
		viewPager.setVisibility(index == 0 && banners.size() > 0 ? View.VISIBLE : View.GONE);
		webView.loadUrl(TAB_URLS[index]);
	}

	@Override
	public void onClick(View v) {
		// Only the first four ids have URLs, so a click on the fifth tab falls through to the
		// login check below.
		for (int i = 0; i < TAB_URLS.length; i++) {
			if (v.getId() == TAB_IDS[i]) {
				selectTab(i);
				return;
			}
		}
		if (v.getId() == R.id.tab5) {
			String userid = JyhLibrary.getValueStringInPrefences(this, "userid");
			String token = JyhLibrary.getValueStringInPrefences(this, "token");
			// If either value is missing the user counts as logged out and the login page opens;
			// on RESULT_OK, onActivityResult then opens the personal center.
			if (TextUtils.isEmpty(userid) || TextUtils.isEmpty(token)) {
				startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
			} else {
				startActivityForResult(new Intent(this, PersonCenterActivtiy.class), REQUEST_PERSON);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed result from either page changes nothing.
		if (resultCode != RESULT_OK)
			return;
		if (requestCode == REQUEST_LOGIN) {
			// 登录成功，进入个人中心
			startActivityForResult(new Intent(this, PersonCenterActivtiy.class), REQUEST_PERSON);
		} else if (requestCode == REQUEST_PERSON && data != null) {
			// 个人中心底部tab返回要打开的页面
			String url = data.getStringExtra("name");
			// If the returned URL equals a tab URL, that tab is selected so the highlighting and
			// banner visibility follow; any other URL loads directly and the selected tab stays as
			// it was.
			for (int i = 0; i < TAB_URLS.length; i++) {
				if (TAB_URLS[i].equals(url)) {
					selectTab(i);
					return;
				}
			}
			webView.loadUrl(url);
		}
	}
}
