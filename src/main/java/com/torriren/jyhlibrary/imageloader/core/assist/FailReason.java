/*
 * Pairs the kind of load failure, taken from the nested FailType enum, with the Throwable that
 * caused it; both are fixed at construction and read through getters.
 */
package com.torriren.jyhlibrary.imageloader.core.assist;

/**
 * 图片加载失败原因
 */
public class FailReason {

	/** 失败类型 */
	public enum FailType {
		/** 读取或下载出错 */
		IO_ERROR,
		/** 无法解码 */
		DECODING_ERROR,
		/** 非WIFI网络下不允许下载图片 */
		NETWORK_DENIED,
		/** 内存不足 */
		OUT_OF_MEMORY
	}

	private final FailType type;
	private final Throwable cause;

	public FailReason(FailType type, Throwable cause) {
		this.type = type;
		this.cause = cause;
	}

	public FailType getType() {
		return type;
	}

	public Throwable getCause() {
		return cause;
	}
}
