/*
 * Maps the register and login response. LoginActivity reads status first and uses token and userId
 * only when it is 0; otherwise it shows message.
 */
package com.gallafen.mall.bean;

/**
 * 注册/登录结果：status 0 成功（token，userId），否则 message 为提示
 */
public class BeanLoginData {
	private int status;
	private String token;
	private String userId;
	private String message;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
