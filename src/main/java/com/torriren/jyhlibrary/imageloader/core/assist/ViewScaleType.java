/*
 * Two-way view classification: fromImageView maps FIT_CENTER, FIT_XY, FIT_START, FIT_END and
 * CENTER_INSIDE to FIT_INSIDE, and every other ImageView scale type to CROP.
 */
package com.torriren.jyhlibrary.imageloader.core.assist;

import android.widget.ImageView;

/** 视图扩展类型 */
public enum ViewScaleType {
	/** 适应view的内部 */
	FIT_INSIDE,
	/** 局部裁剪或拉伸功能 */
	CROP;

	public static ViewScaleType fromImageView(ImageView imageView) {
		switch (imageView.getScaleType()) {
		case FIT_CENTER:
		case FIT_XY:
		case FIT_START:
		case FIT_END:
		case CENTER_INSIDE:
			return FIT_INSIDE; 
		case MATRIX:
		case CENTER:
		case CENTER_CROP:
		default:
			return CROP;
		}
	}
}
