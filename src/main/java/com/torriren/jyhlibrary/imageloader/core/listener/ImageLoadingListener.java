package com.torriren.jyhlibrary.imageloader.core.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.torriren.jyhlibrary.imageloader.core.assist.FailReason;

/**
 * 图片解码过程监听器
 */
public interface ImageLoadingListener {
	/**
	 * 开始
	 * @param imageUri 图片地址
	 * @param view 视图
	 */
	void onLoadingStarted(String imageUri, View view);
	/**
	 * 解码错误
	 * @param imageUri 图片地址
	 * @param view 视图
	 * @param failReason 失败原因
	 */
	void onLoadingFailed(String imageUri, View view, FailReason failReason);
	/**
	 * 完成
	 * @param imageUri 图片地址
	 * @param view 视图
	 * @param loadedImage 解码结果
	 */
	void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);
	/**
	 * 取消
	 * @param imageUri 图片地址
	 * @param view 视图
	 */
	void onLoadingCancelled(String imageUri, View view);
}
