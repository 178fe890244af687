/*
 * Holds two strings, ggurl and telnum, behind plain accessors, and implements Serializable for
 * Java serialization.
 */
package com.gallafen.mall.bean;

import java.io.Serializable;

public class BeanBaseInformation implements Serializable {
	/**
	 * A fixed serialVersionUID keeps older serialized instances readable while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String ggurl;
	private String telnum;

	public String getGgurl() {
		return ggurl;
	}

	public void setGgurl(String ggurl) {
		this.ggurl = ggurl;
	}

	public String getTelnum() {
		return telnum;
	}

	public void setTelnum(String telnum) {
		this.telnum = telnum;
	}

}
