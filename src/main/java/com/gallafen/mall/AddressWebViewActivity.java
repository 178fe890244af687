package com.gallafen.mall;

/**
 * 收货地址管理：加载传入的 "url"
 */
public class AddressWebViewActivity extends WebViewActivity {
}
