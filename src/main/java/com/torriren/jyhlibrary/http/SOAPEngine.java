/*
 * Builds a SOAP request envelope from a namespace, an action name and a parameter map, encodes it
 * in the configured charset and posts it to an endpoint as text/xml. Both requestURL overloads
 * share makeSOAPRequestXML and differ only in transport: HttpClientManager's async client
 * returning a RequestHandle, or a new OKHttpClientManager returning an OkHttp Call.
 * contentEncoding feeds both the XML declaration and the Content-Type charset, so initSoapWsdl
 * must run before requests if utf-8 is not wanted.
 */
package com.torriren.jyhlibrary.http;

import com.torriren.jyhlibrary.http.async.AsyncHttpClient;
import com.torriren.jyhlibrary.http.async.AsyncHttpResponseHandler;
import com.torriren.jyhlibrary.http.async.RequestHandle;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

public class SOAPEngine {
    private static final int TimeOutDefalut             = 60*1000;               //设置连接超时，单位为毫秒
    private AsyncHttpClient httpClient;

    private String soapWsdlUser;
    private String soapWsdlKey;
    private String soapWsdlPlatform;
    private String soapWsdlAppVersion;
    private String soapWsdlSendSitbh;
    private String soapWsdlDevice;
    private String soapWsdlState;

    private String contentEncoding                      = "utf-8";
    private SOAPVersion soapVersion                     = SOAPVersion.VERSION_1_1;
    private String userAgent                            = "SOAPEngine";

    private static volatile SOAPEngine instance         = null;

    /**
     * Double-checked locking: the volatile field publishes a fully built instance, and the second
     * null check inside the lock stops two threads that both saw null from each creating one.
     */
    public static SOAPEngine getInstance() {
        if (instance == null) {
            synchronized(SOAPEngine.class){
                if (instance == null) {
                    instance = new SOAPEngine();
                }
            }
        }
        return instance;
    }
    /**
     * Public, so callers may build separate engines beside the shared one, each with its own
     * AsyncHttpClient.
     */
    public SOAPEngine() {
        initHttpClient();
    }
    /**
     * Only assigns fields, so it affects requests made after it returns; the last argument
     * replaces contentEncoding everywhere it is used.
     */
    public void initSoapWsdl(String soapWsdlUser, String soapWsdlKey, String soapWsdlPlatform,
               String soapWsdlAppVersion, String soapWsdlSendSitbh, String soapWsdlDevice,
               String soapWsdlState, String contentEncodiing) {
        this.soapWsdlUser               = soapWsdlUser;
        this.soapWsdlKey                = soapWsdlKey;
        this.soapWsdlPlatform           = soapWsdlPlatform;
        this.soapWsdlAppVersion         = soapWsdlAppVersion;
        this.soapWsdlSendSitbh          = soapWsdlSendSitbh;
        this.soapWsdlDevice             = soapWsdlDevice;
        this.soapWsdlState              = soapWsdlState;
        this.contentEncoding            = contentEncodiing;
    }
    private void initHttpClient() {
        httpClient                      = new AsyncHttpClient();
        httpClient.setTimeout(TimeOutDefalut);
    }

    public RequestHandle requestURL(String endPoint, String soapNameSpace, String soapAction,
                                    Map<String, String> params, AsyncHttpResponseHandler handler){
        byte[] postData                 = makeSOAPRequestXML(soapNameSpace, soapAction, params);
        ByteArrayEntity entry           = new ByteArrayEntity(postData);
        // With defaults the content type is "text/xml; charset=utf-8", and post receives a null
        // context.
        return HttpClientManager.getInstance().getHttpClient().post(null, endPoint, entry, "text/xml; charset=" + contentEncoding, handler);
    }

    public Call requestURL(String endPoint, String soapNameSpace, String soapAction,
                           Map<String, String> params, int readTimeout, int writeTimeout, Callback callBack){
        byte[] postData                 = makeSOAPRequestXML(soapNameSpace, soapAction, params);
        // A new OKHttpClientManager per call lets each request carry its own read and write
        // timeouts.
        return new OKHttpClientManager(readTimeout, writeTimeout).post(endPoint, postData, "text/xml; charset=" + contentEncoding, callBack);
    }

    private byte[] makeSOAPRequestXML(String soapNameSpace, String soapAction, Map<String, String> params){
        StringBuilder soapXml           = new StringBuilder();
        soapXml.append(String.format("<?xml version=\"1.0\" encoding=\"%s\"?>\n", contentEncoding));
        // soapVersion starts as VERSION_1_1, picking the 1999 XMLSchema namespaces; VERSION_1_2
        // changes only xsi and xsd to the 2001 ones, while the soap namespace is the same in every
        // branch.
        switch (soapVersion) {
            case VERSION_1_2:
                soapXml.append("<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n");
                break;
            case VERSION_1_1:
                soapXml.append("<soap:Envelope xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/1999/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n");
                break;
            default:
                soapXml.append("<soap:Envelope xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/1999/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n");
                break;
        }

        soapXml.append("<soap:Body>\n");
        // Example: action GetUser, namespace urn:demo and params {id=a<b} give <n0:GetUser
        // xmlns:n0="urn:demo">, then <id>a&lt;b</id>, then </n0:GetUser>; keys go in unchanged as
        // element names.
        soapXml.append(String.format("<n0:%s xmlns:n0=\"%s\">\n", soapAction, soapNameSpace));
        // A null or empty map leaves the action element with no children.
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key          = entry.getKey();
                // Each value must be non-null, since replace is called on it.
                String value        = entry.getValue();
                soapXml.append(String.format("<%s>", key));
                // & is replaced first; doing it later would turn the & of &lt; into &amp;lt;.
                value               = value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
                soapXml.append(value);
                soapXml.append(String.format("</%s>\n", key));
            }
        }
        soapXml.append(String.format("</n0:%s>\n", soapAction));
        soapXml.append("</soap:Body>\n");
        soapXml.append("</soap:Envelope>\n");
        byte[] resultData       = null;
        try {
            // If contentEncoding names a charset Java does not support, the trace is printed and
            // null is returned.
            resultData          = soapXml.toString().getBytes(contentEncoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return resultData;
    }
    /**
     * VERSION_WCF_1_1 has no case of its own, so it falls to the default branch and gets the
     * VERSION_1_1 envelope.
     */
    public enum SOAPVersion {
        VERSION_1_1,                                //SOAP 1.1
        VERSION_1_2,                                //SOAP 1.2
        VERSION_WCF_1_1                             //SOAP 1.1 for WCF
    }
}
