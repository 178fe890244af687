/*
 * Bean for the outer fields of a JSON reply, bound by fastjson. The reply key msg maps to the mess
 * field, and data stays a string for the caller to parse further.
 */
package com.torriren.jyhlibrary.http;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * JSON 接口回复的外层：{"flag":0,"msg":"...","data":{...}}；data 以其 JSON 文本保存
 */
public class BeanJsonRootData {

	private int flag;
	@JSONField(name = "msg")
	private String mess;
	private String data;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getMess() {
		return mess;
	}

	public void setMess(String mess) {
		this.mess = mess;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
