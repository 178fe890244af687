/*
 * Sends GET and POST requests through an async HTTP client, attaching the headers collected in
 * this manager, including a device identifier added in the constructor. A static default client
 * with a 20-second timeout is created on first use and shared by all managers, and postData can
 * instead use a fresh client per call. Each call keeps its RequestHandle in requestHandle,
 * replacing the previous one.
 */
package com.torriren.jyhlibrary.http;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.torriren.jyhlibrary.http.async.AsyncHttpClient;
import com.torriren.jyhlibrary.http.async.RequestHandle;
import com.torriren.jyhlibrary.http.async.RequestParams;
import com.torriren.jyhlibrary.http.async.ResponseHandlerInterface;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RequestManager {

    private static AsyncHttpClient httpClient; // 获取http客户端

    private RequestHandle requestHandle;

    /**
     * Keyed by header name, so addHeader with an existing name replaces that header.
     */
    private Map<String, Header> headers = new HashMap<String, Header>();

    private Context context;

    public RequestManager(Context context) {
        this.context = context;

        addHeader("IMEI", getAndroidDeviceID()); // 在请求头中添加设备标识
    }

    public static AsyncHttpClient getDefaultHttpClient() {
        if (httpClient == null) {
            httpClient = createHttpClient(); // 首次使用时创建默认客户端
        }

        return httpClient;
    }

    //新建HTTP客户端
    private static AsyncHttpClient createHttpClient() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(20 * 1000);//设置超时20秒
        return client;
    }

    public Header[] getRequestHeaders() {
        return headers.values().toArray(
                new Header[headers.size()]);
    } //返回请求头内容

    public void addHeader(String strKey, String strValue) {
        headers.put(strKey, new BasicHeader(strKey, strValue));
    } //写入请求头内容

    public RequestHandle postData(String url, RequestParams params,
                                  ResponseHandlerInterface responseHandler) {
        requestHandle = getDefaultHttpClient().post(context, url, getRequestHeaders(),
                params, null, responseHandler);
        return requestHandle;
    } //Post方式传递数据

    public RequestHandle postData(String url, RequestParams params,
                                  ResponseHandlerInterface responseHandler, boolean isNewHttpClient) {
        // A fresh client gets the same 20-second timeout, but cancelRequests and cancelAllRequests
        // act only on the default client.
        if (isNewHttpClient) {
            requestHandle = createHttpClient().post(context, url,
                    getRequestHeaders(), params, null, responseHandler);
        } else {
            requestHandle = getDefaultHttpClient().post(context, url,
                    getRequestHeaders(), params, null, responseHandler);
        }

        return requestHandle;
    } //Post方式传递数据

    public RequestHandle getData(String url, RequestParams params,
                                 ResponseHandlerInterface responseHandler) {
        requestHandle = getDefaultHttpClient().get(context, url,
                getRequestHeaders(), params, responseHandler);

        return requestHandle;
    } //Get方式传递数据

    public void cancelRequests(Context context, boolean mayInterruptIfRunning) {
        getDefaultHttpClient().cancelRequests(context, mayInterruptIfRunning);
    }

    public void cancelAllRequests(boolean mayInterruptIfRunning) {
        getDefaultHttpClient().cancelAllRequests(mayInterruptIfRunning);
    }

    public String getAndroidDeviceID() {
        TelephonyManager tm = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;
        // Concatenating with "" turns a null result into the text "null", which still hashes.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = ""
                + android.provider.Settings.Secure.getString(
                this.context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        // Packs three hashes into one UUID: the androidId hash forms the high 64 bits, and the low
        // 64 bits hold the device-id hash above the SIM-serial hash; the mask stops a negative
        // serial hash, e.g. -1, from sign-extending over the device-id bits.
        UUID deviceUuid = new UUID(androidId.hashCode(),
                ((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
        // The same device values always give the same UUID, since it comes from hashes rather than
        // random bits.
        return deviceUuid.toString();
    } //由设备信息生成设备UUID
}
