/*
 * Shows the page from the passed "url", using its own layout and WebView id.
 */
package com.gallafen.mall;

/**
 * 关于等其他页面：加载传入的 "url"
 */
public class OtherActivity extends WebViewActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_other;
	}

	@Override
	protected int getWebViewId() {
		return R.id.otherWebview;
	}
}
