/*
 * Makes one blocking SOAP 1.0 call through ksoap2, sending the argument as the data property with
 * an empty password, and logs the reply's first property. Nothing is returned; a transport failure
 * is printed and ends the call, and so does a reply body that is not a SoapObject.
 */
package com.torriren.jyhlibrary.http;

import android.util.Log;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

//WebService调用
public class HttpSOAPRequest {

	/**
	 * 通过KSOAP调用WebService
	 */
	public static void getRemoteInfo(String phoneSec) {
		String url = "http://util.framework.vjsp.cn/";
	    String method = "doServices";
	    String endPoint = "http://172.17.17.162:8060/webservice/CmsWs";
	    String soapAction = "";
	 	    
	    SoapObject rpc = new SoapObject(url, method);//指定webservice的命名空间和调用的方法名
	    rpc.addProperty("data", phoneSec);
	    rpc.addProperty("password", "");
	 
	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope (SoapEnvelope.VER10);//生成调用WebService方法的SOAP请求信息，并指定SOAP的版本
	    envelope.bodyOut = rpc;//将SoapObject对象指定为SoapSerializeEnvelope的传出SOAP消息
	    
	    envelope.dotNet = false;//设置是否调用的是.Net开发的WebService
	    envelope.setOutputSoapObject(rpc);
	    
	    HttpTransportSE transport = new HttpTransportSE(endPoint);//使用HttpTransportSE方式调用WebService
	    try {
            // Blocks until the reply arrives or fails, so it must not run on Android's main
            // thread.
            transport.call(soapAction, envelope);//调用WebService
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
	    
	    // 获取返回的数据（返回SOAP Fault时bodyIn不是SoapObject）
         if (!(envelope.bodyIn instanceof SoapObject))
             return;
         // Reading property 0 sits outside the try, so any exception from it reaches the caller.
         SoapObject result = (SoapObject)envelope.bodyIn;
         //获得返回的信息
         String detailSec = result.getProperty(0).toString();
         Log.i("SoapData" , detailSec);
        
	}

}
