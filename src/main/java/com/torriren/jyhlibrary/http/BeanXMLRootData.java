/*
 * Plain bean for the outer fields of a reply, with result and list held as fastjson JSONObject and
 * JSONArray so their contents can be read without fixed types. flag, msg, searchdate and totalPage
 * are plain values, and each getter and setter only reads or writes its field.
 */
package com.torriren.jyhlibrary.http;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * XML 接口回复（转为 JSON 后）的外层：flag、msg、searchdate、result、list、totalPage
 */
public class BeanXMLRootData {

	private int flag;
	private String msg;
	private long searchdate;
	private JSONObject result;
	private JSONArray list;
	private int totalPage;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public long getSearchdate() {
		return searchdate;
	}

	public void setSearchdate(long searchdate) {
		this.searchdate = searchdate;
	}

	public JSONObject getResult() {
		return result;
	}

	public void setResult(JSONObject result) {
		this.result = result;
	}

	public JSONArray getList() {
		return list;
	}

	public void setList(JSONArray list) {
		this.list = list;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
}
