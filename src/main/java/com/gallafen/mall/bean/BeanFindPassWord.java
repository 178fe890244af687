/*
 * Carries the status of a recovery code check together with the phone number and code. It is
 * Serializable so it can travel as an Intent extra to the next page.
 */
package com.gallafen.mall.bean;

import java.io.Serializable;

/**
 * 找回密码：chkremcode.action 的结果，带上手机号和验证码传给重置密码页
 */
public class BeanFindPassWord implements Serializable {
	private static final long serialVersionUID = 1L;
	private String status;
	private String username;
	private String code;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
