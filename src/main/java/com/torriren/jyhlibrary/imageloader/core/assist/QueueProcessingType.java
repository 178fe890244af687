/*
 * Order for taking queued tasks: first-in-first-out or last-in-first-out.
 */
package com.torriren.jyhlibrary.imageloader.core.assist;

/**
 * 线程池数据缓存方式
 */
public enum QueueProcessingType {
	FIFO, LIFO
}
