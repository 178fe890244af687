/*
 * Sets up process-wide state when the app starts. It restores the saved token and sysuuid into the
 * HttpJsonReqeust singleton, and gives the shared HTTP client a persistent cookie store seeded
 * with a device cookie. It then initialises JyhLibrary with the image-loading flag and theme
 * colours, and sets request defaults. The token and cookie setters write both the preference and
 * the live singleton, so the current session and the next launch agree. synCookies copies the
 * persisted HTTP cookies into the WebView CookieManager, so web pages share the same session.
 */
package com.gallafen.mall.common;

import android.app.Application;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.torriren.jyhlibrary.JyhLibrary;
import com.torriren.jyhlibrary.http.HttpClientManager;
import com.torriren.jyhlibrary.http.async.PersistentCookieStore;
import com.gallafen.mall.R;
import com.gallafen.mall.http.HttpJsonReqeust;

import cz.msebera.android.httpclient.cookie.Cookie;
import cz.msebera.android.httpclient.impl.cookie.BasicClientCookie;

import java.util.List;
import java.util.Map;

public class MyApplication extends Application {

    /**
     * Assigned only as the last step of onCreate, so getInstance returns null until onCreate has
     * finished.
     */
    private static MyApplication mInstance = null;

    public static WebView webView;

    /**
     * Preference key read in onCreate and written by setMaybePhoneNetLoadImages; both must use
     * this same key.
     */
    private static String Key_MaybePhoneNetLoadImages = "Key_MaybePhoneNetLoadImages";

    /**
     * 获取token
     */
    public String getToken() {
        return JyhLibrary.getValueStringInPrefences(this, "token");
    }

    /**
     * 设置token
     */
    public void setToken(String pToken) {
        // Writes the same "token" key that onCreate reads back, so the value survives a restart.
        JyhLibrary.setValueInPrefences(this, "token", pToken);
        HttpJsonReqeust.getInstance(this).setHttpToken(pToken);
    }

    /**
     * 获取cookie
     */
    public String getCookie() {
        return JyhLibrary.getValueStringInPrefences(this, "sysuuid");
    }

    /**
     * 设置Cookie
     */
    public void setCookie(String pCookie) {
        // Uses the same "sysuuid" key that onCreate reads when restoring the session.
        JyhLibrary.setValueInPrefences(this, "sysuuid", pCookie);
        HttpJsonReqeust.getInstance(this).setHttpSysUuid(pCookie);
    }

    public static Map<String, Long> map;
    public static MyApplication application;
    public final static String App_Version = "v1.9";
    public final static String App_Version_Setting = "V1.9";

    public void synCookies(String url) {
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        List<Cookie> mCookies = myCookieStore.getCookies();
        // A null or empty store leaves the WebView cookies untouched and skips the sync.
        if (mCookies != null && mCookies.size() > 0) {
            CookieManager cookieManager = CookieManager.getInstance();
            String value = "";
            String key = "";
            for (Cookie cookie : mCookies) {
                key = cookie.getName();
                value = cookie.getValue();
                // Each cookie's own domain and path are replaced, e.g. name a, value 1 becomes
                // "a=1; domain=.shop.example; path=/".
                String cookieString = key + "=" + value + "; domain=" + UrlManager.CookiesDomain + "; path=/";
                cookieManager.setCookie(UrlManager.CookiesMainUrl, cookieString);
            }

            // Relies on CookieSyncManager.createInstance having run in onCreate; calling
            // synCookies before then has no instance to sync.
            CookieSyncManager.getInstance().sync();

        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (application == null) {
            this.application = this;
        }

        // Empty values are skipped, so a first launch leaves the HTTP singleton without sysuuid or
        // token.
        String cookie = JyhLibrary.getValueStringInPrefences(this, "sysuuid");
        if (!TextUtils.isEmpty(cookie)) {
            HttpJsonReqeust.getInstance(this).setHttpSysUuid(cookie);
        }

        String token = JyhLibrary.getValueStringInPrefences(this, "token");
        if (!TextUtils.isEmpty(token)) {
            HttpJsonReqeust.getInstance(this).setHttpToken(token);
        }

        // Must come before any call to synCookies, which uses CookieSyncManager.getInstance.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Same store class that synCookies reads, so cookies kept by the HTTP client are what get
        // copied to the WebView.
        PersistentCookieStore myCookieStore = new PersistentCookieStore(getBaseContext());
        HttpClientManager.getInstance().getHttpClient().setCookieStore(myCookieStore);
        // Added to the persistent store, so this cookie is among those synCookies copies to the
        // WebView.
        BasicClientCookie device = new BasicClientCookie("device", "android");
        device.setDomain("shop.example");
        device.setPath("/");
        myCookieStore.addCookie(device);

        boolean isMaybePhoneNetLoadImages = JyhLibrary.getValueBooleanInPrefences(getApplicationContext(), Key_MaybePhoneNetLoadImages);

        JyhLibrary.getInstance().initLibrary(this);

        JyhLibrary.getInstance().setIsLoadImageOfNoWifi(isMaybePhoneNetLoadImages);
        JyhLibrary.getInstance().setAppStyleBackColor(getResources().getColor(R.color.theme_color));
        JyhLibrary.getInstance().setAppStyleTextColor(getResources().getColor(R.color.white_color));
        JyhLibrary.getInstance().setAppStyleDividerColor(getResources().getColor(R.color.form_line_gray));

        // Passes App_Version as one of the request parameters; the other values are sent as given.
        HttpJsonReqeust.getInstance(this).initHttpParams("00001", "test01", App_Version, "ec", "android", "utf-8");
        // Paging starts at page 1 with 20 items per page for requests built by HttpJsonReqeust.
        HttpJsonReqeust.getInstance(this).setPageSize(20);
        HttpJsonReqeust.getInstance(this).setPageFirst(1);

        mInstance = this;
    }

    public static MyApplication getInstance() {
        return mInstance;
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public boolean isMaybePhoneNetLoadImages() {
        // Reads the library's live flag, which onCreate and the setter keep equal to the saved
        // preference.
        return JyhLibrary.getInstance().isLoadImageOfNoWifi();
    }

    public void setMaybePhoneNetLoadImages(boolean isLoadImage) {
        // Updates the running library first, then persists the value so onCreate restores it on
        // the next launch.
        JyhLibrary.getInstance().setIsLoadImageOfNoWifi(isLoadImage);
        JyhLibrary.setValueInPrefences(getApplicationContext(), Key_MaybePhoneNetLoadImages, isLoadImage);
    }
}
