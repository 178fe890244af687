/*
 * Holds the client's endpoint names and page URLs as string constants, plus one factory for
 * request parameters. Short values such as "login.action" are relative action names. Values
 * starting with http or https are full addresses of pages and images on the storefront hosts.
 * CookiesDomain and CookiesMainUrl are read by MyApplication.synCookies when it writes WebView
 * cookies. getDefaultRequestParmas returns a fresh RequestParams set up to send its fields through
 * the JSON streamer.
 */
package com.gallafen.mall.common;

import com.torriren.jyhlibrary.http.async.RequestParams;

public class UrlManager {
    public static final String diviers = "android/";

    //版本更新
    public static final String checkVersion = "version.action";

    // 注册
    public static final String register_action = "getcode.action";
    /**
     * register_action has the same value as get_code, so both names reach one endpoint; this
     * constant names a separate action.
     */
    public static final String registered = "register.action";
    //设置密码
    public static final String set_newpass_action = "setnewpass.action";
    // 登录
    public static final String login_action = "login.action";

    // 微信登录
    public static final String wxlogin_action = "wxlogin.action";

    //获取激活码
    public static final String get_ma_action = "getremcode.action";

    //获取验证码
    public static final String get_code = "getcode.action";

    //激活激活码
    public static final String post_ma_action = "chkremcode.action";

    //判断是否已经登录
    public static final String chklogin = "chklogin.action";

    //基本信息
    public static final String BaseInformation = "base.action";

    /**
     * The leading dot lets the cookie match subdomains of shop.example. CookiesMainUrl below is
     * the URL argument passed to CookieManager.setCookie.
     */
    public static final String CookiesDomain = ".shop.example";
    public static final String CookiesMainUrl = "shop.example";

    //首页广告
    public static final String Banner_Image = "getCarousel.action";

    /**
     * Login_Url_Key is a substring of this URL's path, "/mlogin".
     */
    public static final String Login_Url = "https://sso.storefront.example/mlogin.action";
    public static final String Login_Url_Key = "/mlogin";

    public static final String JieKoe = "http://appinf.storefront.example/";
    public static final String MainPage = "http://app.storefront.example/";  //"[返回首页]"
    public static final String Clean = "http://app.storefront.example/abus/index.html";  //"绿色直通车"
    public static final String RedBag = "http://app.storefront.example/redshare.html";  //"红包天天享"
    public static final String personUrl = "http://app.home.storefront.example/user/center.action";  //"个人中心"
    public static final String Scan_Url = "http://app.storefront.example/scan/index.html";  //"扫一扫"

    public static final String SipgTeMai = "http://app.storefront.example/sales/index.html";  //"特卖h5"
    public static final String ShanGou = "http://app.storefront.example/super/index.html";
    /**
     * Five navigation image URLs; tab5 points at the "_a" variant of its icon.
     */
    public static final String tab1 = "http://static.storefront.example/static/app_nav/nav_01@2x.png";
    public static final String tab2 = "http://static.storefront.example/static/app_nav/nav_02@2x.png";
    public static final String tab3 = "http://static.storefront.example/static/app_nav/nav_03@2x.png";
    public static final String tab4 = "http://static.storefront.example/static/app_nav/nav_04@2x.png";
    public static final String tab5 = "http://static.storefront.example/static/app_nav/nav_05_a@2x.png";
    public static final String all_order = "http://app.order.storefront.example/order/myorderlistall.action";
    /**
     * The same order-list URL as all_order with an orderStatus filter; the filter codes used are
     * 10001, 88888 and 10005.
     */
    public static final String stay_money = "http://app.order.storefront.example/order/myorderlistall.action?orderStatus=10001";//代付款
    public static final String DaiShouHuo = "http://app.order.storefront.example/order/myorderlistall.action?orderStatus=88888";  //代收获
    public static final String stay_pingjia = "http://app.order.storefront.example/order/myorderlistall.action?orderStatus=10005";
    public static final String FenLei = "http://app.search.storefront.example/mall/simple.action";  //分类页
    public static final String Shopping = "http://app.cart.storefront.example/cart/showCart.action";//购物车

    public static final String youhui = "http://app.home.storefront.example/user/getCouponList.action";
    public static final String address = "http://app.home.storefront.example/user/addresslist.action";
    public static final String Regisitered = "http://app.home.storefront.example/user/toTjmQrcode.action";
    public static final String JiFen = "http://app.home.storefront.example/user/scoreinfo.action";
    public static final String TuiJian = "http://app.home.storefront.example/user/share.action";
    public static final String Collect = "http://app.home.storefront.example/user/MyFavorite/list.action";
    public static final String changePassword = "http://app.home.storefront.example/user/changepass.action";
    public static final String Shiming = "http://app.home.storefront.example/user/realname.action";
    public static final String Change_Icon = "http://app.home.storefront.example/user/editinfo.action";
    /**
     * Edit and Person are relative action names, unlike the full URLs around them.
     */
    public static final String Edit = "exit.action";
    public static final String Person = "center.action";

    /**
     * Builds a new instance on every call, so fields a caller adds never leak into another
     * request.
     */
    public static RequestParams getDefaultRequestParmas() {
        RequestParams params = new RequestParams();
        params.setUseJsonStreamer(true);
        // Passes null for the elapsed-field name, so no extra field name is set for the JSON
        // streamer.
        params.setElapsedFieldInJsonStreamer(null);
        return params;
    }


}
