/*
 * Loads the "url" extra into a JavaScript-enabled WebView and keeps every navigation inside it.
 * Subclasses change the layout and WebView id through getLayoutId and getWebViewId, which onCreate
 * calls. A subclass can also intercept a navigation by returning true from onLoadUrl.
 */
package com.gallafen.mall;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gallafen.mall.common.BaseFormActivity;

/**
 * 网页：加载传入的 "url"
 */
public class WebViewActivity extends BaseFormActivity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		setLeftButtonOnDefaultClickListen();
		webView = (WebView) findViewById(getWebViewId());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// When onLoadUrl returns false, the URL loads in this same view; true means the
				// subclass handled it and nothing loads.
				if (!onLoadUrl(url))
					view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	protected int getLayoutId() {
		return R.layout.activity_webview;
	}

	protected int getWebViewId() {
		return R.id.webview;
	}

	/**
	 * 页面跳转前调用，返回true表示已处理，不再加载
	 */
	protected boolean onLoadUrl(String url) {
		return false;
	}
}
