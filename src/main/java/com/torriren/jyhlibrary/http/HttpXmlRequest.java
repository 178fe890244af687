/*
 * Builds a signed XML request from request parameters, sends it through SOAPEngine, pulls a JSON
 * payload out of the XML reply, and keeps the parsed status, object and paged list for callers to
 * read. A lazily created shared instance holds the default settings from initSoapWsdl. Instances
 * built with the Context constructor copy those settings, and fall back to the shared instance
 * when one of their own fields is null. postData marks loading and calls callSoapService, whose
 * callback runs domResolveXML and then onParstJson before calling listener.onFinish. pageNo
 * decides whether a list page replaces or extends dataArray, and failed loads step it back by one.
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class HttpXmlRequest {
	/**
	 * Element names written into the request XML, plus Key_DataParam, the JSON key whose object
	 * onParstJson maps to BeanXMLRootData.
	 */
	public static final String Key_AppVersion = "appVersion";
	public static final String Key_ContentEncoding = "send_sitecharset";
	public static final String Key_Data = "data";
	public static final String Key_DataList = "list";
	public static final String Key_DataObject = "result";
	public static final String Key_DataParam = "param1";
	public static final String Key_Device = "device";
	public static final String Key_Platform = "platform";
	public static final String Key_Result = "flag";
	public static final String Key_ResultMessage = "msg";
	public static final String Key_SearchDate = "searchdate";
	public static final String Key_SendPartner = "send_partner";
	public static final String Key_SendSignmsg = "send_signmsg";
	public static final String Key_SendSitebh = "send_sitebh";
	public static final String Key_State = "state";
	public static final String Key_TotalPage = "totalPage";

	/**
	 * Request settings; a null value here makes domCreateXML and makeSendSignMsg use the shared
	 * instance's value at send time.
	 */
	private String soapWsdlUser;
	private String soapWsdlKey;
	private String soapWsdlPlatform;
	private String soapWsdlAppVersion;
	private String soapWsdlSendSitbh;
	private String soapWsdlDevice;
	private String soapWsdlState;
	/**
	 * Used to decode reply bytes, as the XML declaration encoding, for the request entity, and
	 * when hashing the signature.
	 */
	private String contentEncoding = "utf-8";
	private Context context;
	/**
	 * Set to -99 on every failure path shown here; otherwise taken from the reply's flag.
	 */
	private int result;								//用于保存请求的结果
	private String resultMessage;					//用于返回执行接口的错误消息
	private Date searchDate;
	
	private int pageSize = 20;						//一次请求返回纪录的条数
	private int pageNo;								//请求的页码
	/**
	 * pageNo starts here, and onParstJson compares pageNo with it to choose between replacing and
	 * appending the list.
	 */
	private int pageFirst = 1;						//请求首页页码
	HttpRequestListener listener;
	private BeanXMLRootData dataRoot;
	/**
	 * Replaced on a first-page load, extended on later pages; onParstJson and getDataArray touch
	 * it under dataArrayLock.
	 */
	private JSONArray dataArray;						//用于缓存已加载的全部结果
	private JSONArray dataArrayNew;						//用于缓存最近一次请求返回的新结果
	private JSONObject dataObject;						//用于缓存对象的结果
	private boolean isLoading = false;				//用于标志当前是否正在加载数据
	/**
	 * True once a reply returns fewer than pageSize items or pageNo has reached totalPage.
	 */
	private boolean isloadAll;
	/**
	 * cancelRequests sets isCancel on each entry in this list.
	 */
	private List<LockClass> requestList;
	
	private RequestHandle requestHandle;
	private Object dataArrayLock = new Object();
	
	private Object tag;
	
	/**
	 * 客服端设置的写超时时间为秒
	 */
	private int writeTimeout = 20;
	/**
	 * 客服端设置的读超时时间为秒
	 */
	private int readTimeout = 20;
	

	/**
	 * Volatile so the double-checked lock in getInstance sees a fully built object.
	 */
	private static volatile HttpXmlRequest instance = null;
	
	/**
	 * Used by getInstance for the shared instance; it leaves the settings, dataArray and
	 * requestList null.
	 */
	protected HttpXmlRequest(){
		 pageNo = pageFirst;
	}
	
	/**
	 * Copies settings, pageSize and pageFirst from the shared instance once; later initSoapWsdl
	 * calls reach this object only through the null fallbacks.
	 */
	public HttpXmlRequest(Context context){
		this.context = context;
		dataArray = new JSONArray();
		requestList = new ArrayList<LockClass>();
		soapWsdlUser = HttpXmlRequest.getInstance(context).getSoapWsdlUser();
        soapWsdlKey = HttpXmlRequest.getInstance(context).getSoapWsdlKey();
		soapWsdlPlatform = HttpXmlRequest.getInstance(context).getSoapWsdlPlatform();
		soapWsdlAppVersion = HttpXmlRequest.getInstance(context).getSoapWsdlAppVersion();
		soapWsdlSendSitbh = HttpXmlRequest.getInstance(context).getSoapWsdlSendSitbh();
		soapWsdlDevice = HttpXmlRequest.getInstance(context).getSoapWsdlDevice();
		soapWsdlState = HttpXmlRequest.getInstance(context).getSoapWsdlState();
        contentEncoding = HttpXmlRequest.getInstance(context).getContentEncoding();
        pageSize = HttpXmlRequest.getInstance(context).getPageSize();
        pageFirst = HttpXmlRequest.getInstance(context).getPageFirst();
        pageNo = pageFirst;
	}
	
	/**
	 * The context of the first call is kept as its application context; context arguments on later
	 * calls are ignored.
	 */
	public static HttpXmlRequest getInstance(Context context) {
		if (instance == null) {
			synchronized (HttpXmlRequest.class) {
				if (instance == null) {
					instance = new HttpXmlRequest();
					instance.context = context.getApplicationContext();
				}
			}
		}
		return instance;
	}
	
	/**
	 * On the shared instance these become the defaults that per-request instances copy at
	 * construction and use when their own field is null.
	 */
	public void initSoapWsdl(String soapWsdlUser,
                             String soapWsdlKey,
                             String soapWsdlPlatform,
                             String soapWsdlAppVersion,
                             String soapWsdlSendSitbh,
                             String soapWsdlDevice,
                             String soapWsdlState,
                             String contentEncodiing){
		this.soapWsdlUser = soapWsdlUser;
        this.soapWsdlKey = soapWsdlKey;
		this.soapWsdlPlatform = soapWsdlPlatform;
		this.soapWsdlAppVersion = soapWsdlAppVersion;
		this.soapWsdlSendSitbh = soapWsdlSendSitbh;
		this.soapWsdlDevice = soapWsdlDevice;
		this.soapWsdlState = soapWsdlState;
		this.contentEncoding = contentEncodiing;
	}
	
	/**
	 * 设置接口请求超时时间，超时后将自动放弃请求
	 * @param readTimeOutInSecond 读超时,整数，单位为秒。
	 * @param writeTimeOutInSecond 写超时，整数，单位为秒。
	 */
	public void setTimeOut(int readTimeOutInSecond,
			int writeTimeOutInSecond){
		readTimeout = readTimeOutInSecond;
		writeTimeout = writeTimeOutInSecond;
	}
	
	public boolean isLoading(){
		return isLoading;
	}
	
	public int getResult(){
		return result;
	}
	
	public Date getSearchDate(){
		return searchDate;
	}
	
	public String getResultMessage(){
		return resultMessage;
	}
	
	public BeanXMLRootData getDataRoot(){
		return dataRoot;
	}
	
	public JSONObject getDataObject(){
		return dataObject;
	}
	
	/**
	 * Returns the live array, so later appends from onParstJson show through this reference.
	 */
	public JSONArray getDataArray(){
		synchronized(dataArrayLock){
			return dataArray;
		}
	}
	
	public int getPageNo(){
		return pageNo;
	}
	
	/**
	 * Going back to the first page, or below it, clears isloadAll so the list can load again; with
	 * pageFirst 1, setPageNo(1) resets it and setPageNo(2) leaves it as is.
	 */
	public void setPageNo(int page){
		if(page <= pageFirst)
			isloadAll = false;
		pageNo = page;
	}
	
	public int getPageSize(){
		return pageSize;
	}
	
	public void setPageSize(int pageSize){
		this.pageSize = pageSize;
	}
	
	public boolean isLoadAll(){
		return isloadAll;
	}
	
	/**
	 * The listener is stored for getResponseHandler's callbacks and also passed straight to
	 * callSoapService.
	 */
	public void postData(String nameSpace,
                         String methodName,
                         String endPoint,			//完整的请求链接
                         String soapAction,
                         String send_act,
                         RequestParams params,
                         HttpRequestListener listener){
		isLoading = true;
		this.listener = listener;
		callSoapService(nameSpace,methodName,endPoint,soapAction,send_act,params,listener);
	}
	
	public JSONArray getNewDataArray(){
		return dataArrayNew;
	}
	
	public Object getTag(){
		return tag;
	}
	
	public void setTag(Object tag){
		this.tag = tag;
	}
	
	/**
	 * Lets a caller feed an already parsed reply through the same path as a network reply.
	 */
	public void setResponseJSONObj(JSONObject dataResponse){
		try {
			onParstJson(dataResponse);
		} catch (Exception e) {
		}
	}
	
	/**
	 * 解析Json数据
	 * @param responseObject 已经转换为Json数据的对象
	 */
	public void onParstJson(JSONObject responseObject){
		try {
			dataRoot = JSON.parseObject(responseObject.getJSONObject(Key_DataParam).toJSONString(), BeanXMLRootData.class);
			result = dataRoot.getFlag();			//获取请求的结果
	        resultMessage = dataRoot.getMsg();		//返回执行结果的消息
	        searchDate = new Date(dataRoot.getSearchdate());
	        dataObject = dataRoot.getResult();
	        dataArrayNew = dataRoot.getList();
	        
	        // Default for the null-list case, so a reply without a list counts as fully loaded.
	        isloadAll = true;
	        
	        synchronized(dataArrayLock){
		        if(dataArrayNew != null){
		        	if(dataArrayNew.size() >= pageSize && pageNo < dataRoot.getTotalPage())
		        		isloadAll = false;
		        	else
		        		isloadAll = true;

		        	if(pageNo == pageFirst)		//如果是首页加载的
		        		dataArray = dataArrayNew; 								//替换之前加载的数据
		        	else
		    	        for(int i=0;i<dataArrayNew.size();i++){
		    	        	dataArray.add(dataArrayNew.getJSONObject(i));
		    	        }
		        }else{
		        	if(pageNo == pageFirst)		//如果是首页加载的
		        		dataArray = new JSONArray();
		        }
	        }
	        
		} catch (Exception e) {
			// The shared instance starts with a null dataArray, so this keeps getBeanList and
			// getDataArray from handing back null after a failed parse.
			if(dataArray == null)
				dataArray = new JSONArray();
			result = -99;
			resultMessage = "服务器访问异常，请稍后再试！";
		}
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void clearDataArray(){
		while(dataArray.size() > 0)
			dataArray.remove(0);
    }
	

	/**
	 * 解析Json，获取当前接口内容相关的实体类
	 * @param mClass 实体类
	 * @return 对应Class的实体类
	 */
    public <T> T getBeanObject(Class<T> mClass){
		T t = null;
		if(dataObject != null)
			try{
				String strJson = dataObject.toString();
				t = JSON.parseObject(strJson, mClass);
			}catch(Exception e){
				t = null;
				Log.e("Json实体化",e.toString());
			}
		return t;
	}


	/**
	 * 解析Json，获取当前接口内容相关的实体类数组中的某一个实体类
	 * @param position 实体类数组中的位置(0、1、2、3、4、5、6、7、8、9...,索引从0开始）
	 * @param mClass 实体类
	 * @return 对应Class的实体类
	 */
	public <T> T getBeanList(int position, Class<T> mClass){
		T t = null;
		if(dataArray != null && dataArray.size() > position)
			try{
				String strJson = dataArray.get(position).toString();
				t = JSON.parseObject(strJson, mClass);
			}catch(Exception e){
				t = null;
				Log.e("Json实体化",e.toString());
			}
		return t;
	}
	
	/**
	 * 解析Json，获取当前接口内容相关的实体类数组
	 * @param mClass 实体类
	 * @return 相应Class的实体类数组
	 */
	public <T> List<T> getBeanList(Class<T> mClass){
		List<T> list = null;
		if(dataArray != null)
			try{
				String strJson = dataArray.toString();
				list = JSON.parseArray(strJson , mClass);
			}catch(Exception e){
				list = new ArrayList<T>();
				Log.e("Json实体化",e.toString());
			}
		else
			list = new ArrayList<T>();
		return list;
	}
	
	/**
	 * Only clears the stored data; pageNo, result, resultMessage and isloadAll keep their values.
	 */
	public void cleanData(){
		dataRoot = null;
		dataObject = null;
		dataArray = new JSONArray();
		dataArrayNew = null;
		searchDate = null;
	}
	
	/*
	 * 将返回的XML数据解析为Json并通知监听器
	 */
	public AsyncHttpResponseHandler getResponseHandler(){
		return new AsyncHttpResponseHandler(){
			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				super.onProgress(bytesWritten, totalSize);
				if(listener != null)
					listener.onProgress(bytesWritten, totalSize);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  byte[] responseBody) {
				isLoading = false;
				// domResolveXML returns null when the reply cannot be unwrapped; onParstJson then
				// records the failure.
				String strXmlData = domResolveXML(responseBody);

				onParstJson(JSON.parseObject(strXmlData));
				if(listener != null)
					listener.onFinish(true);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				result = -99;
				resultMessage = "网络错误，请稍后再试...";
				resultMessage = statusCode + " 网络错误，请稍后再试...";
				isLoading = false;
				if(listener != null)
					listener.onFinish(false);
			}
		};
	}
	
	/**
	 * Cancels the stored handle if there is one and flags every tracked request; it clears
	 * isLoading without calling the listener.
	 */
	public void cancelRequests(){
		if(requestHandle != null)
			requestHandle.cancel(true);
		
		for(LockClass lock:requestList){
			lock.isCancel = true;
		}
		isLoading = false;
	}
	
	private class LockClass{
		public boolean isCancel = false;
	}
	
	/**
	 * Wraps the parameters in the signed XML envelope with a soap+xml content type; returns null
	 * if any step throws.
	 */
	private HttpEntity getRequestParamsEntry(RequestParams requestParams,String send_act){
		StringEntity entity = null;
		try {
			String strParams = requestParams.getEntity(getResponseHandler()).toString();
			String strXmlParams = domCreateXML(strParams,send_act);
        	
	        entity = new StringEntity(strXmlParams,contentEncoding == null ?
                    HttpXmlRequest.getInstance(context).getContentEncoding() : contentEncoding);
			
			entity.toString();
			entity.setContentType("application/soap+xml; charset=utf-8");
			
		} catch (Exception e) {
			entity = null;
		}
		return entity;
	}
	
	/**
	 * Output has the shape root/arg with children platform, appVersion, send_sitebh, device,
	 * state, data, send_sitecharset, send_act, send_partner and send_signmsg, in that order. The
	 * data element carries the raw params text, and the signature is computed over the same text.
	 * Returns null if building throws.
	 */
	public String domCreateXML(String params,String send_act){
		String xmlWriter = null;
		Document document = null;
		try{
			document = DocumentHelper.createDocument();
	        document.setXMLEncoding(contentEncoding == null ?
                    HttpXmlRequest.getInstance(context).getContentEncoding() : contentEncoding);   
	        Element elementRoot = document.addElement("root");   
	        Element elementDT = elementRoot.addElement("arg");  
	        Element element = elementDT.addElement(Key_Platform);  
	        element.setText(soapWsdlPlatform == null ? HttpXmlRequest.getInstance(context).getSoapWsdlPlatform() : soapWsdlPlatform);
	        element = elementDT.addElement(Key_AppVersion);  
	        element.setText(soapWsdlAppVersion == null ? HttpXmlRequest.getInstance(context).getSoapWsdlAppVersion() : soapWsdlAppVersion);
	        element = elementDT.addElement(Key_SendSitebh);  
	        element.setText(soapWsdlSendSitbh == null ? HttpXmlRequest.getInstance(context).getSoapWsdlSendSitbh() : soapWsdlSendSitbh);
	        element = elementDT.addElement(Key_Device);
	        element.setText(soapWsdlDevice == null ? HttpXmlRequest.getInstance(context).getSoapWsdlDevice() : soapWsdlDevice);
	        element = elementDT.addElement(Key_State);
	        element.setText(soapWsdlState == null ? HttpXmlRequest.getInstance(context).getSoapWsdlState() : soapWsdlState);
	        elementDT.addElement(Key_Data).setText(params);
	        element = elementDT.addElement(Key_ContentEncoding);  
	        element.setText(contentEncoding == null ? HttpXmlRequest.getInstance(context).getContentEncoding() : contentEncoding);
	        elementDT.addElement("send_act").setText(send_act);
	        element = elementDT.addElement(Key_SendPartner);
			element.setText(soapWsdlUser == null ? HttpXmlRequest.getInstance(context).getSoapWsdlUser() : soapWsdlUser);
	        element = elementDT.addElement(Key_SendSignmsg);
	        element.setText(makeSendSignMsg(params));
			xmlWriter = document.asXML();
		}catch(Exception e){
			e.printStackTrace();
		}
		return xmlWriter;
	}

	
	/**
	 * Depth-first, case-insensitive search that returns the text of the first match. A child
	 * search that returns empty text is treated as not found and the loop moves on to the next
	 * sibling. For example, root holding a element holding data element x finds nothing at root
	 * level, recurses into a, and returns "x".
	 */
	public String getStringWithXmlDict(Element node,String nodeName){ 
	    String result = null; 

	    Iterator<Element> it   = node.elementIterator();
	    while(it.hasNext()){ 
	    	Element e =it.next();
	        if(e.getName().equalsIgnoreCase(nodeName)){      //如果找到需要的节点名称，则只返回当前节点对应的数据。
	            result = e.getText();
	            break;
	        }else{                                          //否则继续向子节点递归查找直到找到对应的节点。
	            result = getStringWithXmlDict(e,nodeName);
	            if(!TextUtils.isEmpty(result))
	            	break;
	            result = null;
	        }
	    } 
	    return result; 
	}
	
	/**
	 * The reply's return element holds a second XML document as text; that document is parsed and
	 * the text of its data element, the JSON payload, is returned. Any decode or parse failure
	 * returns null.
	 */
	public String domResolveXML(byte[] data){
        // 将xml 转化为document  
        // 将xml 按root.开始解析
		String result = null;
        try{
        	String strData = new String(data , contentEncoding);
            Document document = DocumentHelper.parseText(strData);
            Element rootElement = document.getRootElement();
            
            // These lookups walk the tree but do not keep their results.
            getStringWithXmlDict(rootElement,"faultcode");
            getStringWithXmlDict(rootElement,"faultstring");
            String returnText = getStringWithXmlDict(rootElement,"return");
            
            Log.i("Result", returnText);
            
            Document returnDocument = DocumentHelper.parseText(returnText);
            Element returnRootElement = returnDocument.getRootElement();
            result = getStringWithXmlDict(returnRootElement , "data");
            
        }catch(Exception e){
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
     * Signature is the MD5 of the params text followed by the key, hashed with the content
     * encoding; for params "a" and key "k" the source string is "ak".
     */
    private String makeSendSignMsg(String data){
        String mSoapWsdlKey = soapWsdlKey == null ? HttpXmlRequest.getInstance(context).getSoapWsdlKey() : soapWsdlKey;
        String mContentEncoding = contentEncoding == null ?
                HttpXmlRequest.getInstance(context).getContentEncoding() : contentEncoding;

		String source = data + mSoapWsdlKey;
        return JyhLibrary.MD5(source,mContentEncoding);
    }
    
    /**
     * The XML envelope is sent as the single SOAP parameter named data. Failures that happen
     * before sending, such as in building the parameters, are handled right here with the same -99
     * status, page rollback and onFinish(false) as network failures.
     */
    public void callSoapService(final String nameSpace, String methodName, String endPoint,
                                String soapAction, String send_act, RequestParams requestParams, final HttpRequestListener listener){
    	try{
	    	String strParams = requestParams.getEntity(null).toString();
			String strXmlParams = domCreateXML(strParams,send_act);
	    	Map<String, String> soapParams = new HashMap<String, String>();
			Log.i("Send Data", strXmlParams);
	    	soapParams.put("data", strXmlParams);

	    	SOAPEngine.getInstance().requestURL(endPoint, nameSpace, methodName, soapParams,
	    			readTimeout, writeTimeout,
	    			new okhttp3.Callback() {
			                    	 
			    @Override  
			    public void onResponse(Call call, Response response) throws IOException {  
			        // Cleared before parsing, so a listener called below already sees loading as
			        // finished.
			        isLoading = false;
			        if(response.isSuccessful()){
                        try {
                            String strXmlData = domResolveXML(response.body().bytes());
                            // A reply that arrives but carries no payload takes the format-error
                            // branch below instead of reaching onParstJson.
                            if (TextUtils.isEmpty(strXmlData)) {      //回复中没有数据，按数据格式异常处理
                                throw new IOException("no data in reply");
                            }
                            onParstJson(JSON.parseObject(strXmlData));
                            if (listener != null) {
                                listener.onFinish(true);
                            }
                            Log.i("SoapData", strXmlData);
                        }catch(Exception e){
                            Log.e("callSoapService Json", e.toString());
                            result = -99;
                            resultMessage = "服务器接口数据格式异常，请稍后再试！";
                            // Steps the page back so a caller that adds one to pageNo before each
                            // load asks for the same page again; a failed page 3 leaves pageNo at
                            // 2.
                            if(pageNo > pageFirst)
                                pageNo--;
                            if (listener != null) {
                                listener.onFinish(false);
                            }
                        }
			        } else {
			        	// The body is not read on this branch, so it is closed here before the
			        	// reply is handed on as a failure.
			        	response.close();
			        	onFailure(call, new IOException("HTTP " + response.code()));
			        }
			    }  
			    @Override  
			    public void onFailure(Call call, IOException exception) { 
			    	isLoading = false;
			    	result = -99;
					resultMessage = "您的网络不给力，请稍后再试！";
                    // Same page rollback as in the format-error branch, so a retry asks for the
                    // page that failed.
                    if(pageNo > pageFirst)
                        pageNo--;
			    	if(listener != null)
                        listener.onFinish(false);
			    }
			});  

		}catch(Exception e){
			Log.e("callSoapService", e.toString());
	    	result = -99;
			resultMessage = "您的网络不给力，请稍后再试！";
            if(pageNo > pageFirst)
                pageNo--;
            isLoading = false;
			if(listener != null)
                listener.onFinish(false);
		}
    }

    /**
     * Page number treated as the first page by onParstJson, setPageNo and the failure rollbacks.
     */
    public int getPageFirst() {
        return pageFirst;
    }

    /**
     * Does not move pageNo; call setPageNo afterwards if the current page should start at the new
     * first page.
     */
    public void setPageFirst(int pageFirst) {
        this.pageFirst = pageFirst;
    }
}
