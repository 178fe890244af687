/*
 * Sends signed, XML-wrapped requests to a SOAP web service on a background thread and turns the
 * JSON carried in the reply into paged list data. A process-wide instance from getInstance holds
 * the settings given to initSoapWsdl; the Context constructor copies them, and request building
 * falls back to that instance for any value still null. postData starts a thread running
 * callSoapService, which wraps the params with domCreateXML, calls the service, extracts the data
 * element with domResolveXML and passes its JSON to onParstJson, which fills the result, message
 * and list fields before listener.onFinish fires. getResponseHandler applies the same parsing to
 * replies from the async HTTP client.
 */
package com.torriren.jyhlibrary.http;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torriren.jyhlibrary.JyhLibrary;
import com.torriren.jyhlibrary.http.async.AsyncHttpResponseHandler;
import com.torriren.jyhlibrary.http.async.RequestHandle;
import com.torriren.jyhlibrary.http.async.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class HttpXmlRequestBak {
	
	/**
	 * Element and key names: domCreateXML writes the request ones as children of arg,
	 * domResolveXML reads Key_Data from the reply, and onParstJson reads Key_DataParam from the
	 * parsed JSON.
	 */
	public final static String Key_Platform = "platform";
	public final static String Key_AppVersion = "appVersion";
	public final static String Key_SendSitebh= "send_sitebh";
	public final static String Key_Device = "device";
	public final static String Key_State = "state";
	public final static String Key_Data = "data";
	public final static String Key_ContentEncoding = "send_sitecharset";
	public final static String Key_SendPartner = "send_partner";
	public final static String Key_SendSignmsg = "send_signmsg";
	public final static String Key_Result = "flag";
	public final static String Key_ResultMessage = "msg";
	public final static String Key_SearchDate = "searchdate";
	public final static String Key_DataObject = "result";
	public final static String Key_DataList = "list";
	public final static String Key_TotalPage = "totalPage";
	public final static String Key_DataParam = "param1";
	/**
	 * Request identity and signing settings; a null value here makes domCreateXML and
	 * makeSendSignMsg use the singleton's value at request time.
	 */
	private String soapWsdlUser;
	private String soapWsdlKey;
	private String soapWsdlSendSitbh;
	private String soapWsdlAppVersion;
	private String soapWsdlPlatform;
	private String soapWsdlState;
	private String soapWsdlDevice;
	/**
	 * Charset used to encode the request entity, to decode reply bytes in domResolveXML and to
	 * hash the signature; it is also sent in the request as send_sitecharset.
	 */
	private String contentEncoding="utf-8";
	private int pageSize=20; //默认每页条目
	private int pageFirst=1; //起始页码
	/**
	 * Page the next reply belongs to: onParstJson replaces the list when it equals pageFirst and
	 * appends otherwise, and callSoapService steps it back after a failed load.
	 */
	private int pageNo; 
	private boolean isloadAll;
	private BeanXMLRootData dataRoot;
	private JSONObject dataObject;
	/**
	 * dataArray accumulates rows across pages, while dataArrayNew holds only the last reply's
	 * rows; after a first-page load both name the same array object.
	 */
	private JSONArray dataArray;
	private JSONArray dataArrayNew;
	private Date searchDate;
	/**
	 * Server flag from the last parsed reply, or -99 when the request, the reply format or parsing
	 * failed.
	 */
	private int result;
	private String resultMessage;
	private boolean isLoading=false;
	private Context context;
	private Object tag;
	private volatile static HttpXmlRequestBak instance;  
	/**
	 * Set by postData and read by getResponseHandler's callbacks when they fire, so those
	 * callbacks report to the most recently given listener.
	 */
	HttpRequestListener listener;
	private RequestHandle requestHandle;
	/**
	 * Guards the replace-or-append of dataArray in onParstJson against concurrent reads through
	 * getDataArray.
	 */
	private Object dataArrayLock=new Object();
	/**
	 * Holds one cancel flag per running callSoapService call; the copy-on-write list lets
	 * cancelRequests iterate while worker threads add and remove their flags without a
	 * ConcurrentModificationException.
	 */
	private List<LockClass> requestList; //同步取消请求标识
	/**
	 * getInstance builds the singleton with this constructor; its settings stay null until
	 * initSoapWsdl, while the field initializers give it utf-8, page size 20 and first page 1.
	 */
	protected HttpXmlRequestBak(){
		pageNo=pageFirst;
	}
	
	/**
	 * 实例化，并从单例中复制核心参数
	 * @param context
	 */
	public HttpXmlRequestBak(Context context){
		// getInstance creates the singleton if needed, so an instance built before initSoapWsdl
		// copies nulls and request building then reads the singleton again for those fields.
		this.context=context;
		dataArray=new JSONArray();
		requestList=new CopyOnWriteArrayList<>();
		soapWsdlUser=getInstance(context).getSoapWsdlUser();
		soapWsdlKey=getInstance(context).getSoapWsdlKey();
		soapWsdlPlatform=getInstance(context).getSoapWsdlPlatform();
		soapWsdlAppVersion=getInstance(context).getSoapWsdlAppVersion();
		soapWsdlSendSitbh=getInstance(context).getSoapWsdlSendSitbh();
		soapWsdlDevice=getInstance(context).getSoapWsdlDevice();
		soapWsdlState=getInstance(context).getSoapWsdlState();
		contentEncoding=getInstance(context).getContentEncoding();
		pageSize=getInstance(context).getPageSize();
		pageFirst=getInstance(context).getPageFirst();
		pageNo=pageFirst;
	}
	
	 /**
	  * Per-call cancel flag created in callSoapService and set by cancelRequests; a set flag makes
	  * that call drop its reply without touching shared fields or calling the listener.
	  */
	 private class LockClass {
		  public boolean isCancel = false;
	 }
	 
	 /**
	  * Webservice初始化
	  * @param context
	  * @return
	  */
	  public static HttpXmlRequestBak getInstance(Context context){  
			//双重判断
			if (instance == null) {
				synchronized (HttpXmlRequestBak.class) {
					if (instance == null) {
						instance = new HttpXmlRequestBak();
						// Stores the application context so the long-lived singleton does not keep
						// the caller's context; only the first caller's context is kept.
						instance.context = context.getApplicationContext();
					}
				}
			}
			
			return instance;
		}
	
	/**
	 * 实例化时，初始核心参数
	 * @param soapWsdlUser			//用户名
	 * @param soapWsdlKey			//密钥
	 * @param soapWsdlPlatform		//数据平台
	 * @param soapWsdlAppVersion	//程序版本
	 * @param soapWsdlSendSitbh		//分公司编号
	 * @param soapWsdlDevice		//设备编号
	 * @param soapWsdlState			//状态编号
	 * @param contentEncodiing		//编码格式
	 */
	public void initSoapWsdl(String soapWsdlUser, String soapWsdlKey, String soapWsdlPlatform, String soapWsdlAppVersion, String soapWsdlSendSitbh, String soapWsdlDevice, String soapWsdlState, String contentEncodiing) {
		// When called on the singleton, instances created afterwards copy these values, while
		// existing instances see them only for fields they hold as null.
		this.soapWsdlUser=soapWsdlUser;
		this.soapWsdlKey=soapWsdlKey;
		this.soapWsdlPlatform=soapWsdlPlatform;
		this.soapWsdlAppVersion=soapWsdlAppVersion;
		this.soapWsdlSendSitbh=soapWsdlSendSitbh;
		this.soapWsdlDevice=soapWsdlDevice;
		this.soapWsdlState=soapWsdlState;
		this.contentEncoding=contentEncodiing;
	}
	
	/**
	 * 数据是否正在加载
	 * @return
	 */
	public boolean isLoading() {
		return isLoading;
	}
	
	/**
	 * 获取服务端返回的数据状态
	 * @return 服务端返回的flag，-99为服务器或网络异常
	 */
	public int getResult() {
		return result;
	}
	
	/**
	 * 获取服务器返回的搜索日期
	 * @return
	 */
	public Date getSearchDate() {
		return searchDate;
	}
	public String getResultMessage() {
		return resultMessage;
	}

	public BeanXMLRootData getDataRoot() {
		return dataRoot;
	}
	
	/**
	 * 返回列表数据对象
	 * @return
	 */
	public JSONObject getDataObject() {
		return dataObject;
	}
	
	/**
	 * 返回列表数据集合
	 * JSONArray dataArray=(JSONArray)xml.getDataArray();  
	   JSONObject jsonObject = dataArray.getJSONObject(i);
	   jsonObject.getString("id");
	 * 当在子线程对集合赋值时当前为线程安全，在主线程对集合操作赋值时需完善线程锁
	 * @return
	 */
	public JSONArray getDataArray() {
		// The lock makes this read wait for a replace or append in progress in onParstJson; the
		// live array is returned, so later appends show up in it.
		synchronized(dataArrayLock){
			return dataArray;
		}
	}
	
	/**
	 * 获取当前页码
	 * @return
	 */
	public int getPageNo() {
		return pageNo;
	}

	/**
	 * 设置页码, pageNo<=起始页码时 isLoadAll=false;
	 * @param pageNo
	 */
	public void setPageNo(int pageNo) {
		//页码不大于起始页码时，重新开始加载
		if(pageNo<=pageFirst) isloadAll=false;
		// Only moving back to or below pageFirst clears isloadAll, e.g. with pageFirst 1,
		// setPageNo(1) restarts paging while setPageNo(3) leaves the flag as it is.
		this.pageNo = pageNo;
	}
	
	/**
	 * 每页条目数，用于判断是否已加载全部数据
	 * @return
	 */
	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	
	/**
	 * 判断数据库是否已经加载所有数据
	 * @return false数据未加载完全，可以分页加载、true数据已经加载完全，不再分页加载
	 */
	public boolean isLoadAll() {
		return isloadAll;
	}

	/**
	 * 提交WebService数据
	 * @param nameSpace:命名空间
	 * @param methodName:方法名称
	 * @param endPoint:WebServiceUrl
	 * @param soapAction:命名空间+方法名称
	 * @param send_act:发送方法
	 * @param params:提交数据实体
	 * @param listener:数据获取回调	
	 */
	public void postData(final String nameSpace, final String methodName, final String endPoint, final String soapAction, final String send_act, final RequestParams params, final HttpRequestListener listener){
		// Set before the thread starts so isLoading() reports true at once; each call starts its
		// own thread, and concurrent calls all write the same result and list fields.
		isLoading=true;
		this.listener=listener;
		new Thread(new Runnable() {
			@Override
			public void run() {
				callSoapService(nameSpace, methodName, endPoint, soapAction, send_act, params, listener);
			}
		 }).start();
	}
	 
	/**
	 * 返回本次请求的新增数据列表
	 */
	public JSONArray getNewDataArray() {
		return dataArrayNew;
	}

	public Object getTag() {
		return tag;
	}

	/**
	 * 由外部设置标记
	 * @param tag
	 */
	public void setTag(Object tag) {
		this.tag = tag;
	}

	/**
	 * 直接录入JSON对象
	 * @param responseJSONObj
	 */
	public void setResponseJSONObj(JSONObject responseJSONObj) {
		try{
			// onParstJson catches its own errors and reports them through getResult as -99.
			onParstJson(responseJSONObj);
		}catch (Exception e) {

		}
	}

	/**
	 * 解析并处理JSON数据
	 * @param json
	 */
    public void onParstJson(JSONObject json){
    	try{
			// Expects an object under Key_DataParam, which fastjson maps onto BeanXMLRootData; a
			// null json or a missing key throws here and ends in the catch below.
			dataRoot=JSON.parseObject(json.getJSONObject(Key_DataParam).toJSONString(), BeanXMLRootData.class);
			
            // 取错误代码
			result=dataRoot.getFlag();
            resultMessage = dataRoot.getMsg();
            
            // 取搜索日期
            searchDate = new Date(dataRoot.getSearchdate());

            // 取数据结果
            dataObject = dataRoot.getResult();
            
            // 取数据列表
            dataArrayNew = dataRoot.getList();

            // Preset so a reply without a list counts as fully loaded.
            isloadAll=true;
            //在子线程对集合赋值时当前为线程安全，在主线程对集合操作赋值时需完善线程锁
			synchronized(dataArrayLock){
	            if (dataArrayNew != null) {
	                // A short page or the last page ends paging: with pageSize 20, 13 rows gives
	                // true, 20 rows on page 5 of 5 gives true, and 20 rows on page 2 of 5 gives
	                // false.
	                if ((dataArrayNew.size() < pageSize) || (pageNo>=dataRoot.getTotalPage())) {
	                	isloadAll=true;
	                }else{
	                	isloadAll=false;
	                }
	                
	                // A first page with no list empties the data, while a later page with no list
	                // keeps the rows already loaded.
	                if (pageNo == pageFirst) {
	                	dataArray = dataArrayNew;
	                } else {
	                    for (int i = 0; i < dataArrayNew.size(); i++) {
	                    	dataArray.add(dataArrayNew.getJSONObject(i));
	                    }
	                }
	            } else if(pageNo == pageFirst) {
	            	dataArray=new JSONArray();
	            }
			}
        }catch(Exception e){
        	// On failure the loaded rows are kept; fields assigned before the error, such as
        	// dataRoot or searchDate, keep their new values.
        	if(dataArray==null){
        		dataArray=new JSONArray();
        	}
        	result=-99;
        	resultMessage="服务器访问异常，请稍后再试！";
        }
	}
    
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void clearDataArray(){
        // Empties dataArray in place, so arrays already handed out by getDataArray become empty
        // too, unlike cleanData, which swaps in a new array.
        while(dataArray.size() >0){
        	dataArray.remove(0);
        }
	}
    
	/**
	 * 将返回的数据Json转换为实体数据
	 * @param mClass:要转换的实体
	 * @return 返回泛型对象、需要后续强制转换
	 */
	public <T> T getBeanObject(Class<T> mClass){
		// Round-trips dataObject through JSON text into mClass; returns null when there is no
		// object or conversion fails.
		T obj=null;
		if(dataObject==null) return obj;
		try {
			String strJson=dataObject.toString();
			obj = JSON.parseObject(strJson, mClass);
        } catch (Exception e) {
            Log.e("Json实体化", e.toString());
        }
		return obj;
	}

    /**
     * 将返回的数据列表中的某一条数据Json转换为实体数据
     * @param position:位置编号,从0开始
     * @param mClass:要转换的实体
     * @return 返回泛型对象、需要后续强制转换
     */
    public <T> T getBeanList(int position, Class<T> mClass){
		T obj=null;
		if(dataArray==null) return obj;
		// Out-of-range positions return null, e.g. position 3 with 3 rows; a negative position
		// throws inside the try and also returns null after logging.
		if(dataArray.size()<=position) return obj;
		try {
			String strJson=dataArray.get(position).toString();
			obj = JSON.parseObject(strJson, mClass);
        } catch (Exception e) {
            Log.e("Json实体化", e.toString());
        }
		return obj;
	}

	/**
	 * 将返回的列表数据Json转换为实体数据
	 * @param mClass:要转换的实体
	 * @return 返回泛型集合对象、需要后续强制转换
	 */
	public <T> List<T> getBeanList(Class<T> mClass){
		// Converts the whole accumulated list; with no array or on a conversion error it returns
		// an empty list instead of null.
		List<T> objList=null;
		if(dataArray!=null){
			try {
				String strJson=dataArray.toString();
				objList=JSON.parseArray(strJson, mClass);
	        } catch (Exception e) {
	            Log.e("Json实体化", e.toString());
	            objList=new ArrayList<>();
	        }
		}else{
			objList=new ArrayList<>();
		}
		return objList;
	}
    
    public void cleanData(){
		// Leaves pageNo, isloadAll, result and resultMessage untouched, so use setPageNo to
		// restart paging.
		this.dataRoot=null;
		this.dataObject=null;
		this.dataArray=new JSONArray();
		this.dataArrayNew=null;
		this.searchDate=null;
    }

     /**
     * 创建回调适配器
     * @return
     */
    public AsyncHttpResponseHandler getResponseHandler(){
		// Each call builds a new handler whose callbacks update this object's fields and report to
		// the listener field as it stands when they fire.
		return new AsyncHttpResponseHandler() {

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				super.onProgress(bytesWritten, totalSize);
				if(listener!=null) listener.onProgress( bytesWritten,  totalSize);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				isLoading=false;
	        	
				String strXmlData = domResolveXML(responseBody);
				//将xml数据传入json方法中进行解析
	    		onParstJson(JSON.parseObject(strXmlData));
				// onFinish(true) only says a reply arrived; errors caught in onParstJson appear as
				// result -99, so listeners should check getResult.
				if(listener!=null) listener.onFinish(true);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				result=-99;
				resultMessage="网络错误，请稍后再试...";
				resultMessage=statusCode+" 网络错误，请稍后再试...";
	        	isLoading=false;
				if(listener!=null) listener.onFinish(false);
			}
		};
		
    }

    /**
     * 取消请求/中断异步请求
     */
    public void cancelRequests(){
    	// Marks every running callSoapService call as cancelled; their network calls still run to
    	// the end, but their replies are dropped, and isLoading clears at once.
    	if(requestHandle!=null) requestHandle.cancel(true);
    	for (LockClass lockClass : requestList) {
			lockClass.isCancel=true;
		}
		isLoading=false;
    }

    private HttpEntity getRequestParamsEntry(RequestParams params,String send_act){
    	StringEntity entity = null;//构造Entry
    	try{
			// Serializes params through the async client's entity, wraps the text with
			// domCreateXML and encodes it with contentEncoding or the singleton's charset; any
			// failure yields null.
			String strParams=params.getEntity(getResponseHandler()).toString();
			String strXmlParams=domCreateXML(strParams, send_act);
			entity = new StringEntity(strXmlParams, contentEncoding == null ? getInstance(context).getContentEncoding() : contentEncoding);
			entity.toString();
    		entity.setContentType("application/soap+xml; charset=utf-8");
    	}catch(Exception e){
    		entity = null;
    	}
    	return entity;
    }

	/**
	 * 基本xml封装方式
	 * @return
	 */
	public String domCreateXML(String params,String send_act){
		// Builds root/arg with the identity fields, the params text as CDATA under data, the
		// charset, send_act, partner and a signature; returns null if any step throws.
		String xmlWriter=null;
        // 添加创建文档
        Document document;
        try {
			document = DocumentHelper.createDocument();
			Element eleRoot = document.addElement("root");
            Element eleArg = eleRoot.addElement("arg");
            
            Element eleParams = eleArg.addElement(Key_Platform);
            eleParams.setText(soapWsdlPlatform==null?getInstance(context).getSoapWsdlPlatform():soapWsdlPlatform);
            
            eleParams = eleArg.addElement(Key_AppVersion);
            eleParams.setText(soapWsdlAppVersion==null?getInstance(context).getSoapWsdlAppVersion():soapWsdlAppVersion);
            
            eleParams = eleArg.addElement(Key_SendSitebh);
            eleParams.setText(soapWsdlSendSitbh==null?getInstance(context).getSoapWsdlSendSitbh():soapWsdlSendSitbh);
            
            eleParams = eleArg.addElement(Key_Device);
            eleParams.setText(soapWsdlDevice==null?getInstance(context).getSoapWsdlDevice():soapWsdlDevice);
            
            eleParams = eleArg.addElement(Key_State);
            eleParams.setText(soapWsdlState==null?getInstance(context).getSoapWsdlState():soapWsdlState);
            
            Element eleData = eleArg.addElement(Key_Data);
            // CDATA keeps the params text unescaped, and the signature is computed over this same
            // text, not over the XML.
            eleData.addCDATA(params);
            
            eleParams = eleArg.addElement(Key_ContentEncoding);
            eleParams.setText(contentEncoding == null ? getInstance(context).getContentEncoding() : contentEncoding);

            Element eleAct = eleArg.addElement("send_act");
            eleAct.setText(send_act);
            
            eleParams = eleArg.addElement(Key_SendPartner);
            eleParams.setText(soapWsdlUser==null?getInstance(context).getSoapWsdlUser():soapWsdlUser);
            
            eleParams = eleArg.addElement(Key_SendSignmsg);
            eleParams.setText(makeSendSignMsg(params));
            
            xmlWriter = document.asXML();
        } catch (Exception e) {
			e.printStackTrace();
        }
        return xmlWriter;
	}
	
	/**
	 * xml解析
	 * @param data
	 * @return
	 */
	public String domResolveXML(byte[] data){
		String result=null;
        try {
			String strData=new String(data, contentEncoding);
			SAXReader reader = new SAXReader();
			// 不加载外部实体
			reader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			Document document = reader.read(new StringReader(strData));
	        Element eleRoot = document.getRootElement();
	        // Expects the same root/arg/data layout as the request; a missing arg or data element
	        // throws, and the method returns null.
	        Element eleArg=eleRoot.element("arg");
	        Element eleData=eleArg.element(Key_Data);
	        result=eleData.getText();
        } catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public String getSoapWsdlUser() {
		return soapWsdlUser;
	}

	public String getSoapWsdlKey() {
		return soapWsdlKey;
	}
	
	public String getContentEncoding() {
		return contentEncoding;
	}
	
	public String getSoapWsdlAppVersion() {
		return soapWsdlAppVersion;
	}

	public String getSoapWsdlSendSitbh() {
		return soapWsdlSendSitbh;
	}

	public String getSoapWsdlDevice() {
		return soapWsdlDevice;
	}

	public String getSoapWsdlState() {
		return soapWsdlState;
	}
	
	public String getSoapWsdlPlatform() {
		return soapWsdlPlatform;
	}

	/**
	 * 数据签名，MD5（data + 密钥）
	 * @param data：传入键值对+密钥 , 编码方式=app传入的编码方式
	 * @return md5密钥
	 */
	private String makeSendSignMsg(String data){
		String mSoapWsdlKey=soapWsdlKey!=null?soapWsdlKey:getInstance(context).getSoapWsdlKey();
		String mContentEncoding=contentEncoding!=null?contentEncoding:getInstance(context).getContentEncoding();
		// The signed text is the params followed by the key, e.g. params "a=1" and key K sign MD5
		// of "a=1" + K, hashed in the chosen charset.
		String source=data+mSoapWsdlKey;
		return JyhLibrary.MD5(source, mContentEncoding);
	}
	
	public void callSoapService(String nameSpace, String methodName, String endPoint, String soapAction, String send_act, RequestParams params, HttpRequestListener listener) {
		
		// Registered before any work so cancelRequests can reach this call from the start.
		LockClass lockClass=new LockClass();
		requestList.add(lockClass);
		try {
			SoapObject rpc = new SoapObject(nameSpace, methodName);
			//封装并签名请求参数
			String strParams=params.getEntity(getResponseHandler()).toString();
			String strXmlParams=domCreateXML(strParams, send_act);
			Log.i("Xml Data",strXmlParams);
			// The whole XML request travels as one string property named data in a SOAP 1.0
			// envelope.
			rpc.addProperty("data", strXmlParams);
			// 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);

			envelope.bodyOut = rpc;
			// 设置是否调用的是.Net开发的WebService
			envelope.dotNet = false;
			envelope.setOutputSoapObject(rpc);
			HttpTransportSE transport = new HttpTransportSE(endPoint);
			// A failed call is only printed here; envelope.bodyIn then lacks a usable reply, so
			// reading it below normally throws into the outer catch, which reports a network
			// error.
			try {
				// 调用WebService
				transport.call(soapAction, envelope);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 获取返回的数据
			SoapObject object = (SoapObject) envelope.bodyIn;
			// 获取返回的结果
			String resultString=object.getProperty(0).toString();
			// Re-encodes the reply text to bytes so domResolveXML can decode it with
			// contentEncoding.
			byte[] resultData=resultString.getBytes(contentEncoding == null ? getInstance(context).getContentEncoding() : contentEncoding);
			String strXmlData = domResolveXML(resultData);
			// 将Json格式的字符串转为json格式以便于解析
			try {
				if (!lockClass.isCancel) {
					//回复中没有数据时按数据格式异常处理
					if(TextUtils.isEmpty(strXmlData)) throw new IOException("no data in reply");
					//将xml数据传入json方法中进行解析
					onParstJson(JSON.parseObject(strXmlData));
					// Cancellation is checked again because cancelRequests may run while
					// onParstJson is parsing.
					if (listener != null && !lockClass.isCancel) listener.onFinish(true);
					Log.i("SoapData", resultString);
				}
			} catch (Exception e) {
				Log.e("callSoapService Json", e.toString());
				result = -99;
				resultMessage = "服务器接口数据格式异常，请稍后再试！";
				// Steps back one page so the failed page can be requested again, e.g. a failed
				// page 3 sets pageNo to 2; this never takes pageNo below pageFirst.
				if (pageNo > pageFirst) pageNo--;
				if (listener != null) listener.onFinish(false);
			}
			
		} catch (Exception ex) {
			if (!lockClass.isCancel) {
				Log.e("callSoapService", ex.toString());
				result = -99;
				resultMessage = "您的网络不给力，请稍后再试！";
				if (pageNo > pageFirst) pageNo--;
				if (listener != null) listener.onFinish(false);
			}
		}
		
		// A cancelled call leaves the flag alone: cancelRequests has cleared it and a newer request may be running.
		if (!lockClass.isCancel) isLoading = false;
		// Removes the flag so requestList holds only running calls.
		requestList.remove(lockClass);
	}

	public int getPageFirst() {
		return pageFirst;
	}

	/**
	 * Does not move pageNo; set it before paging starts, since onParstJson and setPageNo compare
	 * against it.
	 */
	public void setPageFirst(int pageFirst) {
		this.pageFirst = pageFirst;
	}
}
