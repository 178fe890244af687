package com.torriren.jyhlibrary.imageloader.core.assist;

/**
 * 图片来源
 */
public enum LoadedFrom {
	/**
	 * Tells a displayer which source supplied the bitmap it is shown.
	 */
	NETWORK, DISC_CACHE, MEMORY_CACHE
}
