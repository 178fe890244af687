/*
 * Where a displayed image came from: network, disc cache or memory cache.
 */
package com.torriren.jyhlibrary.imageloader.core.assist;

/**
 * 图片来源
 */
public enum LoadedFrom {
	NETWORK, DISC_CACHE, MEMORY_CACHE
}
