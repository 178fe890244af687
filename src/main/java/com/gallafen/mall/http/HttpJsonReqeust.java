/*
 * Builds signed JSON request envelopes, sends them by POST through either an async HTTP client
 * (postData) or an OkHttp-based manager (callJson), and turns each reply into a result code, a
 * message and a data string that callers then bind to beans. A lazily created singleton holds
 * app-wide defaults such as partner, sign key, token and paging bounds. Each instance built with a
 * Context copies those defaults once, at construction. Both send paths wrap the caller's params in
 * a single "param" form field and report completion through HttpRequestListener.onFinish. Result,
 * message and data live on the instance and are overwritten by each reply.
 */
package com.gallafen.mall.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.torriren.jyhlibrary.JyhLibrary;
import com.torriren.jyhlibrary.http.BeanJsonRootData;
import com.torriren.jyhlibrary.http.HttpClientManager;
import com.torriren.jyhlibrary.http.HttpRequestListener;
import com.torriren.jyhlibrary.http.HttpXmlRequest;
import com.torriren.jyhlibrary.http.OKHttpClientManager;
import com.torriren.jyhlibrary.http.async.AsyncHttpResponseHandler;
import com.torriren.jyhlibrary.http.async.RequestHandle;
import com.torriren.jyhlibrary.http.async.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class HttpJsonReqeust {

    /**
     * Key_Result through Key_DataList are not read by the shown parsing code, which binds replies
     * through BeanJsonRootData instead.
     */
    public static final String Key_Result = "flag";
    public static final String Key_ResultMessage = "msg";
    public static final String Key_DataObject = "result";
    public static final String Key_DataList = "list";
    public static final String Key_DataParam = "data";
    public static final String Key_SearchDate = "searchData";
    public static final String Key_Data = "data";

    public static final String Key_AppVersion = "AppVersion";
    public static final String Key_Token = "token";
    public static final String Key_Device = "Device";
    public static final String Key_SysUuid = "sysuuid";

    /**
     * Keys of the outer request envelope built in getRequestParamsEntry; Key_ParamRoot is the
     * single form field that carries the whole envelope.
     */
    public static final String Key_SendSitebh = "send_sitebh";
    public static final String Key_SendPartner = "send_partner";
    public static final String Key_SendSignmsg = "send_signmsg";
    public static final String Key_ContentEncoding = "send_sitecharset";
    public static final String Key_ParamRoot = "param";

    private  String httpPartner;
    private  String httpSignKey;
    private  String httpAppVersion;
    private  String httpDevice;
    private  String httpSendSitbh;
    private String mUrl;
    private  String httpSysUuid;
    private  String httpToken;

    private Date searchDate;
    private BeanJsonRootData dataRoot;
    private String dataString;
    /**
     * Server flag from the last parsed reply; every failure path in this class sets it to -99
     * instead.
     */
    private int result;
    private String resultMessage;

    private Object tag;

    /**
     * Raw response bytes, kept only by the async-http success callback.
     */
    private byte[] data;

    private boolean isloadAll;
    private Context context;
    /**
     * Current page, starting at pageFirst; failure paths in callJson step it back by one but never
     * below pageFirst.
     */
    private int pageNo;

    /**
     * Used by the async-http handler; callJson reports to its own listener parameter and does not
     * store it here.
     */
    HttpRequestListener listener;
    /**
     * Keyed by header name, so adding the same name again replaces the earlier value.
     */
    private Map<String,Header> headers = new HashMap<>();

    private String contentEncoding = "utf-8";
    private int pageSize = 20;
    private int pageFirst = 1;
    private boolean isLoading = false;
    private int writeTimeout = 20;
    private int readTimeout = 20;

    /**
     * Only postData sets this, so cancelRequests can stop async-http requests but not OkHttp
     * calls.
     */
    private RequestHandle requestHandle;

    /**
     * Only used to build the singleton, which keeps the field defaults (utf-8, page size 20, first
     * page 1) and adds no headers.
     */
    protected HttpJsonReqeust() {
        pageNo = pageFirst;
    }

    /**
     * Reads the singleton's values once; later changes to the singleton do not reach instances
     * that already exist.
     */
    public HttpJsonReqeust(Context context) {
        this.context = context;
        addHeader("Charset", "UTF-8");
        addHeader("Accept-Language","zh-cn,zh;q=0.5");
        httpPartner = getInstance(context).getHttpPartner();
        httpSignKey = getInstance(context).getHttpSignKey();
        httpAppVersion = getInstance(context).getHttpAppVersion();
        httpDevice = getInstance(context).getHttpDevice();
        httpSendSitbh = getInstance(context).getHttpSendSitbh();
        contentEncoding =  getInstance(context).getContentEncoding();
        httpSysUuid =  getInstance(context).getHttpSysUuid();
        httpToken =  getInstance(context).getHttpToken();
        pageSize =  getInstance(context).getPageSize();
        pageFirst = getInstance(context).getPageFirst();
        pageNo = pageFirst;
    }

    public String getHttpAppVersion() {
        return httpAppVersion;
    }

    public void setHttpAppVersion(String httpAppVersion) {
        this.httpAppVersion = httpAppVersion;
    }

    public String getHttpSendSitbh() {
        return httpSendSitbh;
    }

    public void setHttpSendSitbh(String httpSendSitbh) {
        this.httpSendSitbh = httpSendSitbh;
    }

    public String getHttpDevice() {
        return httpDevice;
    }

    public void setHttpDevice(String httpDevice) {
        this.httpDevice = httpDevice;
    }

    public String getHttpToken() {
        return httpToken;
    }

    public void setHttpToken(String httpToken) {
        this.httpToken = httpToken;
    }

    private static volatile HttpJsonReqeust instance = null;
    /**
     * Double-checked locking on a volatile field creates the instance at most once; the context
     * passed on later calls is ignored, and only the application context is held, which lives as
     * long as the process.
     */
    public static HttpJsonReqeust getInstance(Context context) {

        if (instance == null) {
            synchronized (HttpJsonReqeust.class) {
                if (instance == null) {
                    instance = new HttpJsonReqeust();
                    instance.context = context.getApplicationContext();
                }
            }
        }
        return instance;
    }

    /**
     * Meant for the singleton, whose values instances copy when constructed; the token and sysuuid
     * are set separately through their setters.
     */
    public void initHttpParams(
            String partner,
            String signKey,
            String appVersion,
            String sendSitbh,
            String device,
            String contentCharset
    ){
        setHttpPartner(partner);
        httpSignKey = signKey;
        httpAppVersion = appVersion;
        httpSendSitbh = sendSitbh;
        httpDevice = device;
        contentEncoding = contentCharset;
    }

    public void addHeader(String strKey, String strValue) {
        BasicHeader header = new BasicHeader(strKey,strValue);
        headers.put(strKey, header);
    }

    /**
     * Order follows the HashMap, not insertion order.
     */
    public Header[] getRequestHeaders() {
        return headers.values().toArray(new Header[headers.size()]);
    }

    public boolean isLoading() {
        return isLoading;
    }

    public int getResult() {
        return result;
    }

    public Date getSearchDate() {
        return searchDate;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public BeanJsonRootData getDataRoot() {
        return dataRoot;
    }

    public int getPageNo() {
        return pageNo;
    }

    /**
     * Going back to the first page or earlier clears the load-all flag, so paging can start over.
     */
    public void setPageNo(int pageNo) {
        if (pageNo <= pageFirst)
            isloadAll = false;
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
    public boolean isLoadAll() {
        return isloadAll;
    }

    /**
     * Builds the envelope first; if that fails, the failure is pushed through a fresh response
     * handler so the listener still gets onFinish(false).
     */
    public void postData(String url,RequestParams params, final HttpRequestListener listener) {
        isLoading = true;
        this.listener = listener;
        RequestParams entryParams = getRequestParamsEntry(params);
        // 参数封装失败：不提交，按请求失败回调
        if (entryParams == null) { // 参数封装失败：不提交，按请求失败回调
            getResponseHandler().sendFailureMessage(0, null, null, null);
            return;
        }
        requestHandle = HttpClientManager.getInstance().post(null, url, getRequestHeaders(),
                entryParams, null, getResponseHandler());
        Log.i("RequestHandle", "RequestHandle IsFinished:" + String.valueOf(requestHandle.isFinished()));
    }

    /**
     * Sets mUrl before wrapping so the "Post Data" log names this URL. A null envelope makes
     * getEntity throw, which lands in the outer catch as a failed call.
     */
    public void callJson(final String url,RequestParams params, final HttpRequestListener listener){
        mUrl = url;
        isLoading = true;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            RequestParams paramentry = getRequestParamsEntry(params);
            // The wrapped params are form-encoded (param=...), and those bytes become the OkHttp
            // body under the matching content type.
            paramentry.getEntity(null).writeTo(out);
            byte[] paramsBytes = out.toByteArray();
            final String paramString = new String(paramsBytes, "utf-8");
            OKHttpClientManager.getInstance().post(url, paramsBytes, "application/x-www-form-urlencoded; charset=utf-8",new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    isLoading = false;
                    result = -99;
                    resultMessage = "您的网络不给力，请稍后再试！";
                    // Undoes one page step on failure, e.g. pageNo 3 with pageFirst 1 becomes 2,
                    // while pageNo 1 stays 1.
                    if (pageNo > pageFirst)
                        pageNo--;
                    if (listener != null)
                        listener.onFinish(false);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    isLoading = false;
                    if (response.isSuccessful()){
                        String strJsonData = "";
                        try {
                            // Always decoded as UTF-8 here, whatever contentEncoding holds.
                            strJsonData = new String(response.body().bytes(), "utf-8");
                            // An empty body skips parsing but still reports success, leaving
                            // result and message from the previous reply.
                            if (!TextUtils.isEmpty(strJsonData)){
                                onParstJson(JSON.parseObject(strJsonData));
                            }
                            if (listener != null)
                                listener.onFinish(true);
                            Log.i("onResp " + url, strJsonData);
                        }
                        catch (Exception ex){
                            Log.e("callSoapService Json", ex.toString());
                            result = -99;
                            resultMessage = "服务器接口数据格式异常，请稍后再试！";
                            if (pageNo > pageFirst)
                                pageNo--;
                            if (listener != null)
                                listener.onFinish(false);
                        }
                    }
                    else {
                        // Non-2xx status: the body is closed unread and the status code is put at
                        // the front of the message, e.g. "500 ...".
                        response.close();
                        result = -99;
                        resultMessage = response.code() + " 网络错误，请稍后再试...";
                        if (pageNo > pageFirst)
                            pageNo--;
                        if (listener != null)
                            listener.onFinish(false);
                    }
                }
            });
        }
        catch (Exception ex){
            Log.e("callSoapService", ex.toString());
            isLoading = false;
            result = -99;
            resultMessage = "您的网络不给力，请稍后再试！";
            if (pageNo > pageFirst)
                pageNo--;
            if (listener != null)
                listener.onFinish(false);
        }
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Feeds an already parsed object through the same parsing step as a network reply.
     */
    public void setResponseJSONObj(JSONObject json){
        try {
            onParstJson(json);
        }
        catch (Exception ex){}
    }

    /**
     * Round-trips the object through its JSON text to bind it to BeanJsonRootData, then copies
     * flag, message and the data string. A null input or a failed bind ends in result -99 with the
     * exception text.
     */
    public void onParstJson(JSONObject json){
        try {
            dataRoot = JSON.parseObject(json.toJSONString(),BeanJsonRootData.class);
            result = dataRoot.getFlag();
            resultMessage = dataRoot.getMess();
            dataString = dataRoot.getData();
        }
        catch (Exception ex){
            result = -99;
            resultMessage = "Json解析错误:" + ex.toString();
        }
    }

    /**
     * Returns null when there is no data string or it cannot be bound to tClass; failures are only
     * logged.
     */
    public <T> T getBeanObject(Class<T> tClass) {
        T t = null;
        if (dataString != null) {
            try {
                t = JSON.parseObject(dataString, tClass);
            } catch (Exception ex) {
                Log.e("Json实体化", ex.toString());
            }
        }
        return t;
    }

    /**
     * Parses the data string as an array and binds the element at index; a non-array payload or a
     * bad index is logged and yields null.
     */
    public <T> T getBeanList(int index, Class<T> tClass) {
        T t = null;
        JSONArray jsonArray;
        if (dataString != null) {
            try {
                jsonArray = JSON.parseArray(dataString);
                t = jsonArray.getObject(index, tClass);
            } catch (Exception ex) {
                Log.e("Json实体化", ex.toString());
            }
        }
        return t;
    }

    /**
     * Unlike the other getters, returns an empty list instead of null when there is no data or
     * binding fails.
     */
    public <T> List<T> getBeanList(Class<T> tClass) {
        List<T> objList = null;
        if (dataString != null) {
            try {
                objList = JSON.parseArray(dataString, tClass);
            } catch (Exception ex) {
                Log.e("Json实体化", ex.toString());
                objList = new ArrayList();
            }
        } else{
            objList = new ArrayList();
        }
        return objList;
    }

    /**
     * Clears payload fields only; result, message and paging state are left as they are.
     */
    public void cleanData(){
        dataRoot = null;
        dataString = null;
        data = null;
        searchDate = null;
    }

    /**
     * A new handler is built on each call; all of them write into this instance's fields and
     * report to the stored listener.
     */
    public AsyncHttpResponseHandler getResponseHandler() {
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                if (listener != null)
                    listener.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) { //请求成功后的回调
                isLoading = false;
                data = responseBody;
                String strData = "";
                try {
                    // Decoded with contentEncoding; a decode or JSON error falls to the catch,
                    // giving a status-prefixed message such as "200 ...".
                    strData = new String(responseBody, contentEncoding);
                    Log.i("Response Data", strData);
                    onParstJson(JSON.parseObject(strData));
                    if (listener != null)
                        listener.onFinish(true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    result = -99;
                    resultMessage = statusCode + " 网络错误，请稍后再试...";
                    if (listener != null)
                        listener.onFinish(false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) { //请求失败后的回调
                result = -99;
                resultMessage = "网络错误，请稍后再试...";
                resultMessage = statusCode + " 网络错误，请稍后再试...";
                isLoading = false;
                String strData = "";
                try {
                    // A null body (as sent by postData's early failure) makes this throw, and the
                    // empty catch absorbs it before the listener is told.
                    strData = new String(responseBody, contentEncoding);
                    Log.e("Http Error", strData);
                } catch (Exception ex) {
                }
                if (listener != null)
                    listener.onFinish(false);
            }
        };
        return responseHandler;
    }

    /**
     * Clears isLoading even when there is no handle to cancel.
     */
    public void cancelRequests(){
        if (requestHandle != null)
            requestHandle.cancel(true);
        isLoading =false;
    }

    /**
     * The caller's entity text is parsed as a JSON object; null params or non-JSON text end in the
     * catch and return null.
     */
    private RequestParams getRequestParamsEntry(RequestParams params){
        RequestParams entryParams = new RequestParams();
        try {
            JSONObject jsonAll = new JSONObject();
            String strParams = params.getEntity(getResponseHandler()).toString();
            entryParams.setContentEncoding(contentEncoding);
            entryParams.setElapsedFieldInJsonStreamer(null);

            strParams = JSON.parseObject(strParams).toJSONString();

            jsonAll.put(Key_AppVersion, httpAppVersion);
            jsonAll.put(Key_Token, httpToken);
            jsonAll.put(Key_Device, httpDevice);
            jsonAll.put(Key_SendSitebh, httpSendSitbh);
            jsonAll.put(Key_SendPartner, httpPartner);
            // Parsing with OrderedField keeps the caller's key order, so the signed text and the
            // data member below serialize the same way.
            jsonAll.put(Key_SendSignmsg, makeSendSignMsg(JSON.parseObject(strParams, Feature.OrderedField).toJSONString()));
            jsonAll.put(Key_ContentEncoding, contentEncoding);
            jsonAll.put(Key_Data, JSON.parseObject(strParams, Feature.OrderedField));
            jsonAll.put(Key_SysUuid, httpSysUuid);
            entryParams.put(Key_ParamRoot, jsonAll.toJSONString());
            Log.i("Post Data" + mUrl, jsonAll.toJSONString());
        }
        catch (Exception ex){
            Log.e("RequestParams", ex.toString());
            entryParams = null;
        }
        return entryParams;
    }

    public String getContentEncoding() {
        return contentEncoding;
    }

    /**
     * The signature is the hash of the data JSON text followed by the sign key, e.g. data {"a":1}
     * with key K hashes {"a":1}K. A null key or encoding falls back to the shared singletons.
     */
    private String makeSendSignMsg(String data) {

        String signKey = "";
        if (httpSignKey != null)
            signKey = httpSignKey;
        else
            signKey = getInstance(context).getHttpSignKey();
        String mContentEncoding;
        if (contentEncoding != null)
            mContentEncoding = contentEncoding;
        else
            mContentEncoding = HttpXmlRequest.getInstance(context).getContentEncoding();
        String strMakeSign = data + signKey;
        return JyhLibrary.MD5(strMakeSign, mContentEncoding);
    }

    public int getPageFirst() {
        return pageFirst;
    }

    /**
     * Changing this after construction does not move pageNo; it only changes the lower bound used
     * when steps are undone and when setPageNo clears the load-all flag.
     */
    public void setPageFirst(int pageFirst) {
        this.pageFirst = pageFirst;
    }

    public String getHttpPartner() {
        return httpPartner;
    }

    public void setHttpPartner(String httpPartner) {
        this.httpPartner = httpPartner;
    }

    public String getDataString() {
        return dataString;
    }

    /**
     * Lets callers supply a data string directly for the bean getters, without a reply.
     */
    public void setDataString(String dataString) {
        this.dataString = dataString;
    }

    public String getHttpSignKey() {
        return httpSignKey;
    }

    public void setHttpSignKey(String httpSignKey) {
        this.httpSignKey = httpSignKey;
    }

    public String getHttpSysUuid() {
        return httpSysUuid;
    }

    public void setHttpSysUuid(String httpSysUuid) {
        this.httpSysUuid = httpSysUuid;
    }

}
