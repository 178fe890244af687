/*
 * Holds the status and message of a verification code request; the status is a string, unlike the
 * int status in BeanLoginData.
 */
package com.gallafen.mall.bean;

/**
 * 验证码发送结果（getcode.action / getremcode.action）：status "0000" 已发送，"1111" 失败并带 message
 */
public class BeanCode {
	private String status;
	private String message;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
