/*
 * Builds signed JSON POST requests and turns the JSON replies into a result code, a message and
 * typed beans. A process-wide instance from getInstance holds defaults set by initHttpParams and
 * the setters. Each instance made with a Context copies those defaults once, so they must be set
 * first. postData wraps the caller's parameters in an envelope with app, device, token and an MD5
 * signature and posts it as one form field. A response handler built per call decodes the reply
 * into result, resultMessage and dataString, then tells the listener; the getBean methods read
 * dataString afterwards.
 */
package com.torriren.jyhlibrary.http;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torriren.jyhlibrary.JyhLibrary;
import com.torriren.jyhlibrary.http.async.AsyncHttpResponseHandler;
import com.torriren.jyhlibrary.http.async.RequestHandle;
import com.torriren.jyhlibrary.http.async.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpJsonReqeust {

    /**
     * Name of the only form field posted; its value is the whole envelope serialized as one JSON
     * string.
     */
    public static final String Key_ParamRoot = "param";
    public static final String Key_Data = "data"; // APP传上来的Json单值
    public static final String Key_AppVersion = "AppVersion"; // APP传上来的 App
                                                           // Version
    public static final String Key_Device = "Device"; // APP传上来的 Device
    public static final String Key_SysUuid = "sysuuid"; // APP传上来的sysuuid
    public static final String Key_Token = "token"; // APP传上来的token
    public static final String Key_SendSitebh = "send_sitebh";
    public static final String Key_SendPartner = "send_partner";
    public static final String Key_SendSignmsg = "send_signmsg";
    public static final String Key_ContentEncoding = "send_sitecharset";
    /**
     * Same key text as Key_Data.
     */
    public static final String Key_DataParam = "data"; // 内部Param的Json字段
    /**
     * Reply field names; onParstJson maps the reply through BeanJsonRootData rather than reading
     * these keys.
     */
    public static final String Key_Result = "flag";
    public static final String Key_ResultMessage = "msg"; // APP传回来的
                                                          // result_message
    public static final String Key_DataObject = "result"; // APP传回来的 dataObject
    public static final String Key_DataList = "list"; // APP传回来的 dataList

    public static final String Key_SearchDate = "searchData"; // APP传回来的searchDate

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile HttpJsonReqeust instance = null;
 
    private Context context;
    /**
     * Reply flag, or -99 when the reply could not be decoded or parsed, or the request failed.
     */
    private int result;
    private BeanJsonRootData dataRoot;
    /**
     * Payload text taken from the reply's data field; every getBean method parses it anew on each
     * call.
     */
    private String dataString;
    private String resultMessage;
    /**
     * Raw bytes of the last successful reply, kept as received.
     */
    private byte[] data;

    private RequestHandle requestHandle;
    private boolean isLoading;
    private boolean isloadAll;
    private int pageNo;
    private int pageSize = 20;
    private int pageFirst = 1;
    private String httpPartner; // 请求协议的参数
    private String httpSignKey;
    private String httpSysUuid;
    private String httpToken;
    private String httpDevice;
    private String httpAppVersion;
    private String httpSendSitbh;
    /**
     * Keyed by header name, so adding the same name again replaces its earlier value.
     */
    private Map<String, Header> headers = new HashMap<String, Header>();
    private Date searchDate;
    private Object tag; 

    private String contentEncoding = "utf-8";

    /**
     * Used by getInstance: the shared object keeps the field defaults (page size 20, first page 1,
     * utf-8) and null protocol values until initHttpParams or the setters fill them.
     */
    protected HttpJsonReqeust() {
        pageNo = pageFirst;
    }

    public HttpJsonReqeust(Context context) {
        this.context = context;
        // 设置Header编码
        addHeader("Charset", "UTF-8");
        // 参数协商地址
        addHeader("Accept-Language", "zh-cn,zh;q=0.5");
        // Each value is copied once from the shared instance, so later changes to the shared
        // defaults don't reach this object; token and sysuuid come only from their setters,
        // because initHttpParams doesn't set them.
        httpPartner = getInstance(context).getHttpPartner();
        httpSignKey = getInstance(context).getHttpSignKey();
        httpAppVersion = getInstance(context).getHttpAppVersion();
        httpDevice = getInstance(context).getHttpDevice();
        httpSendSitbh = getInstance(context).getHttpSendSitbh();
        contentEncoding = getInstance(context).getContentEncoding();
        httpSysUuid = getInstance(context).getHttpSysUuid();
        httpToken = getInstance(context).getHttpToken();
        pageSize = getInstance(context).getPageSize();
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

    /**
     * Lazily creates the shared instance; only the first call's context is kept, as its
     * application context, and contexts passed in later calls are ignored.
     */
    public static HttpJsonReqeust getInstance(Context context) {
        if (instance == null) {
            // synchronized 保证线程同步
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
     * Call this on getInstance before constructing request objects, because the constructors copy
     * these values at that moment.
     */
    public void initHttpParams(String httpPartner, String httpSignKey,
            String httpAppVersion, String httpSendSitbh, String httpDevice,
            String contentEncoding) {

        setHttpPartner(httpPartner);
        this.httpSignKey = httpSignKey;
        this.httpAppVersion = httpAppVersion;
        this.httpSendSitbh = httpSendSitbh;
        this.httpDevice = httpDevice;
        this.contentEncoding = contentEncoding;
    }

    /**
     * Add a header used with every request of this instance.
     *
     * @param strKey
     *            the name of the header
     * @param strValue
     *            the contents of the header
     */
    public void addHeader(String strKey, String strValue) {
        headers.put(strKey, new BasicHeader(strKey, strValue));
    }

    /**
     * Returns an array of the Http Request Headers defined in a map.
     *
     * @return array of Http Request Headers
     */
    public Header[] getRequestHeaders() {
        // Snapshot array of the current headers, including the Charset and Accept-Language pair
        // added by the context constructor.
        return headers.values().toArray(new Header[headers.size()]);
    }

    /**
     * 获取目前请求状态
     *
     * @return requestState
     */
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

    public void setPageNo(int page) {
        // Going back to the first page or earlier clears the load-all flag so paging can restart;
        // with pageFirst 1, setPageNo(1) clears it and setPageNo(2) leaves it.
        if (page <= pageFirst) {
            isloadAll = false;
        }
        pageNo = page;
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
     * 传送Json数据
     *
     * @param urlString
     *            请求地址
     * @param mParams
     *            请求参数 PostData
     * @param listener
     *            回调接口
     */
    public void postData(String urlString, RequestParams mParams,
            final HttpRequestListener listener) {
        // Set before any check, so isLoading stays true until a handler callback or cancelRequests
        // clears it.
        isLoading = true;
        // Stored in a field rather than captured, so callbacks of an older request that is still
        // running notify whichever listener was set last.
        this.listener = listener;        
        RequestParams entryParams = getRequestParamsEntry(mParams);
        if (entryParams == null) { // 参数封装失败：不提交，按请求失败回调
            // The failure goes through a fresh handler with status 0 and no body instead of
            // posting anything.
            getResponseHandler().sendFailureMessage(0, null, null, null);
            return;
        }
        // The envelope travels as form parameters with this instance's headers; the returned
        // handle is what cancelRequests cancels.
        requestHandle = HttpClientManager.getInstance().post(
                null, urlString, getRequestHeaders(),
                entryParams, null, getResponseHandler());
        Log.i("RequestHandle",
                "RequestHandle IsFinished:"
                        + String.valueOf(requestHandle.isFinished()));
    }

    /**
     * Receiver of progress and completion, read at the moment each callback runs.
     */
    HttpRequestListener listener;

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    //设置Json数据对象
    public void setResponseJSONObj(JSONObject responseJSONObj) {
        // Any exception is dropped here; onParstJson already records its own parse errors in
        // result and resultMessage.
        try {
            onParstJson(responseJSONObj);
        } catch (Exception e) {
        }
    }

    //解析Json数据
    public void onParstJson(JSONObject json) {
        // 解析 JSON格式返回值
        try {
            // A null json or a null mapping lands in the catch, giving result -99 and a message
            // with the exception text; dataString then keeps its previous value unless cleanData
            // ran.
            dataRoot = JSON.parseObject(json.toJSONString(),
                    BeanJsonRootData.class);
            result = dataRoot.getFlag();
            resultMessage = dataRoot.getMess();
            dataString = dataRoot.getData();
        } catch (Exception ex) {
            result = -99;
            resultMessage = "Json解析错误:" + ex.toString();
        }
    }

    /**
     * 获取 json标准类值
     * @param mClass  实体类型
     */
    public <T> T getBeanObject( Class<T> mClass) {

        // Null when there is no payload or it doesn't map onto mClass; errors are logged, not
        // thrown.
        T mBean = null;
        if (dataString != null) {
            try {
                mBean = JSON.parseObject(dataString, mClass);
            } catch (Exception e) {
                Log.e("Json实体化", e.toString());
            }
        }
        return mBean;
    }

    /**
     *  获取 json数组中指定位置的对象
     * @param position 数组下标
     * @param mClass  实体类型
     */
    public <T> T getBeanList(int position, Class<T> mClass) {
        T mBean = null;
        if (dataString != null) {
            try { 
                // The whole array is parsed on every call, so reading n positions parses it n
                // times; a bad index or a non-array payload is logged and gives null.
                JSONArray dataList = JSON.parseArray(dataString);
                 
                mBean = dataList.getObject(position, mClass);
            } catch (Exception e) {
                Log.e("Json实体化", e.toString());
            }
        }
        return mBean;
    }
     
      /**
       * 获取 json数组列表
       * @param mClass  实体类型
       */
    public <T> List<T> getBeanList(Class<T> mClass) {
        // No payload or a parse error both give an empty list, so callers can't tell empty data
        // from bad data.
        List<T> objList;
        if (dataString != null) {
            try {
                objList = JSON.parseArray(dataString,mClass);
            } catch (Exception e) {
                Log.e("Json实体化", e.toString());
                objList = new ArrayList<T>();
            }
        } else {
            objList = new ArrayList<T>();
        }
        return objList;
    }

   
    /**
     * 清理数据 Clean Data
     */
    public void cleanData() {
        // Result code, message and paging state are left as they were.
        dataRoot = null;
        dataString = null;
        data = null;
        searchDate = null;
    }

    /**
     * 获取请求Handler
     */
    public AsyncHttpResponseHandler getResponseHandler() {
        // A new handler per call that writes into this instance's fields, so two overlapping
        // requests on one instance overwrite the same result fields.
        return new AsyncHttpResponseHandler() {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);

                if (listener != null) {
                    listener.onProgress(bytesWritten, totalSize);
                }

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    byte[] data) {
                isLoading = false;
                HttpJsonReqeust.this.data = data;
                try {
                    // Decoding uses the configured charset; an unknown charset name or a body that
                    // isn't JSON lands in the catch and reports failure.
                    String strData = new String(data, contentEncoding);
                    Log.i("Response Data", strData);
                    // onParstJson catches its own errors, so a JSON body that doesn't map still
                    // gives onFinish(true) with result -99; callers must check getResult as well
                    // as the flag.
                    HttpJsonReqeust.this.onParstJson(JSON.parseObject(strData));
                    if (listener != null)
                        listener.onFinish(true);
                } catch (Exception e) {
                    result = -99;
                    // The message starts with the HTTP status, e.g. 200 when a 200 reply was not
                    // readable JSON.
                    resultMessage = statusCode + " 网络错误，请稍后再试...";
                    if (listener != null)
                        listener.onFinish(false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable error) {

                result = -99;
                resultMessage = "网络错误，请稍后再试...";
                // The stored message starts with the status code, e.g. 404 for a not-found reply.
                resultMessage = statusCode + " 网络错误，请稍后再试...";
                isLoading = false;

                // The error body is only logged; a null body throws inside the try and is ignored.
                try {
                    String strData = new String(data, contentEncoding);
                    Log.e("Http Error", strData);
                } catch (Exception e) {

                }
                if (listener != null) {
                    listener.onFinish(false);
                }

            }

        };
    }

    /**
     * 取消网络请求
     */
    public void cancelRequests() {
        // isLoading is cleared even when no request was ever sent.
        if (requestHandle != null)
            requestHandle.cancel(true);
        isLoading = false;
    }

    /**
     * 获取请求参数
     * @param params
     * @return 封装失败时为 null
     */
    private RequestParams getRequestParamsEntry(RequestParams params) {

        RequestParams resultParams = new RequestParams();
        try {
            // 传送结构定义
            JSONObject jsonFirst = new JSONObject();

            // The caller's parameters become an entity whose text must parse as a JSON object;
            // anything else, or null params, lands in the catch and returns null.
            String strParams = params.getEntity(getResponseHandler())
                    .toString();
            resultParams.setContentEncoding(contentEncoding);
            resultParams.setElapsedFieldInJsonStreamer(null);

            // Json补全格式！
            strParams = JSON.parseObject(strParams).toJSONString();

            // 传送参数封装
            jsonFirst.put(Key_AppVersion, httpAppVersion);
            jsonFirst.put(Key_Token, httpToken);
            jsonFirst.put(Key_Device, httpDevice);
            jsonFirst.put(Key_SendSitebh, httpSendSitbh);
            jsonFirst.put(Key_SendPartner, httpPartner);
            // The signature covers only the normalized data text, not the other envelope fields.
            jsonFirst.put(Key_SendSignmsg,
                    makeSendSignMsg(strParams));
            jsonFirst.put(Key_ContentEncoding, contentEncoding);
            // The data is nested as an object, not as the signed string.
            jsonFirst.put(Key_Data, JSON.parseObject(strParams));
            jsonFirst.put(Key_SysUuid, httpSysUuid);

            resultParams.put(Key_ParamRoot, jsonFirst.toJSONString());

        } catch (Exception e) {
            Log.e("RequestParams", e.toString());
            // Null tells postData to skip posting and report failure.
            resultParams = null;
        }
        return resultParams;
    }

    public String getContentEncoding() {
        return contentEncoding;
    }

    /**
     * 计算出SignMsg
     * @param data
     * @return
     */
    private String makeSendSignMsg(String data) {
        // This instance's key is used first, otherwise the shared instance's key.
        String signKey ;
        if (httpSignKey != null) {
            signKey = httpSignKey;
        } else {
            signKey = HttpJsonReqeust
                    .getInstance(context).getHttpSignKey();
        }
        String mContentEncoding;
        if (contentEncoding != null) {
            mContentEncoding = contentEncoding;
        } else {
            // When this instance has no charset, the one held by HttpXmlRequest's shared instance
            // is used.
            mContentEncoding = HttpXmlRequest.getInstance(
                                            context).getContentEncoding();
        }
        
        // The data text gets the key appended, e.g. data {"a":1} with key k gives {"a":1}k, which
        // JyhLibrary.MD5 hashes in the chosen charset.
        String source = data + signKey;
        return JyhLibrary.MD5(source,
                mContentEncoding);
    }

    public int getPageFirst() {
        return pageFirst;
    }

    /**
     * Only affects the reset check in setPageNo; pageNo itself is not moved.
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
     * Replaces the payload that the getBean methods parse.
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
