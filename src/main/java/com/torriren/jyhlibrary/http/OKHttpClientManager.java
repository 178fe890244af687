/*
 * Holds an OkHttp client with read and write timeouts in seconds and sends asynchronous POST
 * requests through it. getInstance lazily builds one shared manager with 20-second timeouts, while
 * the public constructors build separate managers, each with its own client.
 */
package com.torriren.jyhlibrary.http;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * OKHttpClient实例
 */
public class OKHttpClientManager {

    public static final int TimeOutDefalut=20;

    private OkHttpClient httpClient;
    private volatile static OKHttpClientManager instance;


    /**
     * 获取唯一控制类
     *
     * @return 控制实例
     */
    public static OKHttpClientManager getInstance() {       //双重判断
        if (instance == null) {
            synchronized (OKHttpClientManager.class) {
                if (instance == null) {
                    instance = new OKHttpClientManager();
                }
            }
        }
        return instance;
    }

    /**
     * 基本初始化入口、已经预置20s超时，需要更高效率有更多个性化设置，可自行定制
     */
    public OKHttpClientManager() {
        initHttpClient(TimeOutDefalut, TimeOutDefalut);
    }

    /**
     * 基本初始化入口，需要更高效率有更多个性化设置，可自行定制
     */
    public OKHttpClientManager(int readTimeout, int writeTimeout) {
        initHttpClient(readTimeout, writeTimeout);
    }

    /**
     * 基本初始化设置/可后续定制
     * @param readTimeout
     * @param writeTimeout
     */
    private void initHttpClient(int readTimeout, int writeTimeout){
        // The connect timeout is not set here, so OkHttp's default applies.
        httpClient=new OkHttpClient.Builder()
                .readTimeout(readTimeout, TimeUnit.SECONDS)//读取超时时间（秒）
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)//写入超时时间（秒）
                .build();
    }
    
    /**
     * Sends the whole byte array as the body and enqueues the call, so this returns at once and
     * callBack runs on OkHttp's threads; the returned Call can be cancelled.
     */
    public Call post(String url, byte[] postEntry, String contentType, Callback callBack){
        MediaType mediaType = MediaType.parse(contentType);
        RequestBody postBody=RequestBody.create(mediaType, postEntry, 0, postEntry.length);
        Request request = new Request.Builder()
                .url(url)
                .post(postBody)
                .build();
        Call callResult = httpClient.newCall(request);
        callResult.enqueue(callBack);
        return callResult;
    }
}
