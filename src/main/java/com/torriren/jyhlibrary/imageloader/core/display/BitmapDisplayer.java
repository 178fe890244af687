package com.torriren.jyhlibrary.imageloader.core.display;

import android.graphics.Bitmap;

import com.torriren.jyhlibrary.imageloader.core.assist.LoadedFrom;
import com.torriren.jyhlibrary.imageloader.core.imageaware.ImageAware;

/**
 * 图片装饰器
 */
public interface BitmapDisplayer {
	/**
	 * Displays bitmap in the view wrapped by {@link ImageAware}.
	 */
	void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom);
}
