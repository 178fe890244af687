/*
 * Loads the passed "url" and, when the page navigates to a login URL, finishes with RESULT_OK
 * instead of loading that URL.
 */
package com.gallafen.mall;

import com.gallafen.mall.common.UrlManager;

/**
 * 修改密码：加载传入的 "url"
 */
public class ThirdActivity extends WebViewActivity {

	@Override
	protected boolean onLoadUrl(String url) {
		// 修改完成转到登录页时，告知个人中心
		if (url.contains(UrlManager.Login_Url_Key)) {
			setResult(RESULT_OK);
			finish();
			return true;
		}
		return false;
	}
}
