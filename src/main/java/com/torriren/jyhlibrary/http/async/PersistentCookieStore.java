/*
 * Keeps cookies as one JSON array string in a private SharedPreferences file, rereading and
 * rewriting the whole array on every call instead of caching it. addCookie replaces any cookie
 * with the same name, domain and path, and clearExpired prunes by date. load and save map each
 * cookie to a JSON object with name, value, domain, path, secure and an optional expiry in epoch
 * milliseconds. Methods lock only their own instance; separate instances share the file but not
 * the lock.
 */
package com.torriren.jyhlibrary.http.async;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cz.msebera.android.httpclient.client.CookieStore;
import cz.msebera.android.httpclient.cookie.Cookie;
import cz.msebera.android.httpclient.impl.cookie.BasicClientCookie;

/**
 * 保存在 SharedPreferences 中的 Cookie：每次读写都直接作用于同一个文件，
 * 所以新建的实例能看到 HTTP 客户端收到的 Cookie，任何实例的 clear() 对所有实例生效。
 */
public class PersistentCookieStore implements CookieStore {

	private static final String PREFS_NAME = "CookiePrefsFile";
	private static final String KEY_COOKIES = "cookies";

	private final SharedPreferences prefs;

	public PersistentCookieStore(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	private static boolean sameCookie(Cookie a, Cookie b) {
		// Names compare case-sensitively, domain and path ignore case, and null matches only null.
		return a.getName().equals(b.getName()) && eq(a.getDomain(), b.getDomain()) && eq(a.getPath(), b.getPath());
	}

	private static boolean eq(String a, String b) {
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	@Override
	public synchronized void addCookie(Cookie cookie) {
		if (cookie == null)
			return;
		List<Cookie> list = load();
		for (int i = list.size() - 1; i >= 0; i--) {
			// Scans backwards so removing index i does not shift entries still to be checked.
			if (sameCookie(list.get(i), cookie))
				list.remove(i);
		}
		// An already expired cookie is not stored, so a Set-Cookie with Max-Age 0 only deletes the
		// existing copy.
		if (!cookie.isExpired(new Date()))
			list.add(cookie);
		save(list);
	}

	@Override
	public synchronized List<Cookie> getCookies() {
		return load();
	}

	@Override
	public synchronized boolean clearExpired(Date date) {
		List<Cookie> list = load();
		boolean removed = false;
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).isExpired(date)) {
				list.remove(i);
				removed = true;
			}
		}
		if (removed)
			save(list);
		return removed;
	}

	@Override
	public synchronized void clear() {
		prefs.edit().remove(KEY_COOKIES).commit();
	}

	private List<Cookie> load() {
		List<Cookie> list = new ArrayList<Cookie>();
		String text = prefs.getString(KEY_COOKIES, null);
		if (text == null)
			return list;
		JSONArray array = JSON.parseArray(text);
		for (int i = 0; i < array.size(); i++) {
			JSONObject o = array.getJSONObject(i);
			BasicClientCookie c = new BasicClientCookie(o.getString("name"), o.getString("value"));
			c.setDomain(o.getString("domain"));
			c.setPath(o.getString("path"));
			c.setSecure(o.getBooleanValue("secure"));
			// With no expiry key the cookie has a null expiry date and never counts as expired.
			if (o.containsKey("expiry"))
				c.setExpiryDate(new Date(o.getLongValue("expiry")));
			list.add(c);
		}
		return list;
	}

	private void save(List<Cookie> list) {
		JSONArray array = new JSONArray();
		for (Cookie c : list) {
			JSONObject o = new JSONObject(true);
			o.put("name", c.getName());
			o.put("value", c.getValue());
			o.put("domain", c.getDomain());
			o.put("path", c.getPath());
			o.put("secure", c.isSecure());
			if (c.getExpiryDate() != null)
				o.put("expiry", c.getExpiryDate().getTime());
			array.add(o);
		}
		// commit writes before returning, so each change is on disk when the call ends.
		prefs.edit().putString(KEY_COOKIES, array.toJSONString()).commit();
	}
}
