package com.torriren.jyhlibrary.imageloader.core.imageaware;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.torriren.jyhlibrary.imageloader.core.assist.ViewScaleType;

/**
 * 显示图片的视图的包装
 */
public interface ImageAware {
	/** 视图宽度（未知时为0） */
	int getWidth();

	/** 视图高度（未知时为0） */
	int getHeight();

	/** 视图缩放方式 */
	ViewScaleType getScaleType();

	/** 被包装的视图，已被回收时为null */
	View getWrappedView();

	/** 显示Drawable，视图已回收时返回false */
	boolean setImageDrawable(Drawable drawable);

	/** 显示Bitmap，视图已回收时返回false */
	boolean setImageBitmap(Bitmap bitmap);
}
