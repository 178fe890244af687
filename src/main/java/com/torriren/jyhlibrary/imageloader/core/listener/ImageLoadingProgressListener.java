package com.torriren.jyhlibrary.imageloader.core.listener;

import android.view.View;

/**
 * 监听加载图片加载进度
 */
public interface ImageLoadingProgressListener {
	/**
	 * @param imageUri 图片地址
	 * @param view 视图
	 * @param current 当前加载的进度
	 * @param total 总大小
	 */
	void onProgressUpdate(String imageUri, View view, int current, int total);
}
