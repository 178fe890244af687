/*
 * Holds string parameters in insertion order and turns them into a JSON or form-encoded
 * ByteArrayEntity, or into a query string for GET. getEntity first builds the JSON object, because
 * both kinds of entity return its text from toString. It then encodes the bytes in contentEncoding
 * and sets a matching Content-Type.
 */
package com.torriren.jyhlibrary.http.async;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;

/**
 * 请求参数（键值对，保持放入的顺序）。
 * 打开 JSON 方式时以 JSON 对象提交（application/json），否则以表单提交
 * （application/x-www-form-urlencoded）。两种实体的 toString() 都给出参数的 JSON 文本。
 */
public class RequestParams implements Serializable {

	/**
	 * Putting an existing key replaces its value but keeps its first position.
	 */
	private final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
	private boolean useJsonStreamer;
	private String elapsedFieldInJsonStreamer;
	private String contentEncoding = "utf-8";

	public RequestParams() {
	}

	/**
	 * 空的键或值被忽略
	 */
	public void put(String key, String value) {
		if (key != null && value != null)
			params.put(key, value);
	}

	public void setUseJsonStreamer(boolean useJsonStreamer) {
		this.useJsonStreamer = useJsonStreamer;
	}

	/**
	 * JSON 方式下附加的耗时字段名（毫秒），null 表示不附加
	 */
	public void setElapsedFieldInJsonStreamer(String field) {
		this.elapsedFieldInJsonStreamer = field;
	}

	public void setContentEncoding(String encoding) {
		this.contentEncoding = encoding == null ? "utf-8" : encoding;
	}

	/**
	 * 生成请求实体，handler 可为 null
	 */
	public HttpEntity getEntity(ResponseHandlerInterface handler) throws IOException {
		long start = System.currentTimeMillis();
		JSONObject json = new JSONObject(true);
		for (Map.Entry<String, String> e : params.entrySet())
			json.put(e.getKey(), e.getValue());
		if (useJsonStreamer) {
			if (elapsedFieldInJsonStreamer != null)
				json.put(elapsedFieldInJsonStreamer, System.currentTimeMillis() - start);
			String text = json.toJSONString();
			// Example: encoding "utf-8" gives Content-Type "application/json; charset=utf-8".
			return new TextEntity(text.getBytes(Charset.forName(contentEncoding)),
					"application/json; charset=" + contentEncoding, text);
		}
		String form = getParamString();
		return new TextEntity(form.getBytes(Charset.forName(contentEncoding)),
				"application/x-www-form-urlencoded; charset=" + contentEncoding, json.toJSONString());
	}

	/**
	 * 表单编码的参数：k1=v1&k2=v2
	 */
	String getParamString() throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (sb.length() > 0)
				sb.append('&');
			// Keys and values are encoded separately, e.g. key "a b" and value "x&y" give
			// "a+b=x%26y".
			sb.append(URLEncoder.encode(e.getKey(), contentEncoding)).append('=')
					.append(URLEncoder.encode(e.getValue(), contentEncoding));
		}
		return sb.toString();
	}

	/**
	 * 提交的字节与参数的 JSON 文本
	 */
	static class TextEntity extends ByteArrayEntity {
		private final String json;

		TextEntity(byte[] body, String contentType, String json) {
			super(body);
			// Setting the type on the entity lets AsyncHttpClient use it when the caller passes no
			// contentType.
			setContentType(contentType);
			this.json = json;
		}

		@Override
		public String toString() {
			return json;
		}
	}
}
