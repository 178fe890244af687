/*
 * Holds three strings, downloadurl, telnum and version, behind plain accessors; version stays
 * text, so nothing here compares or orders versions.
 */
package com.gallafen.mall.bean;

public class BeanVersion {
	private String downloadurl;
	private String telnum;
	private String version;

	public String getDownloadurl() {
		return downloadurl;
	}

	public void setDownloadurl(String downloadurl) {
		this.downloadurl = downloadurl;
	}

	public String getTelnum() {
		return telnum;
	}

	public void setTelnum(String telnum) {
		this.telnum = telnum;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
