/*
 * Bundles what a decoder needs for one image: the encoded bytes, the target width and height, the
 * view's scale type, and the scale type, bitmap config and EXIF flag taken from the display
 * options. All fields are final and are set once in the constructor.
 */
package com.torriren.jyhlibrary.imageloader.core.decode;

import android.graphics.Bitmap;

import com.torriren.jyhlibrary.imageloader.core.DisplayImageOptions;
import com.torriren.jyhlibrary.imageloader.core.assist.ImageScaleType;
import com.torriren.jyhlibrary.imageloader.core.assist.ViewScaleType;

/**
 * 解码图片所需的数据：原始图片字节、目标尺寸与解码选项
 */
public class ImageDecodingInfo {

	private final byte[] imageData;
	private final int targetWidth;
	private final int targetHeight;
	private final ViewScaleType viewScaleType;
	private final ImageScaleType imageScaleType;
	private final Bitmap.Config bitmapConfig;
	private final boolean considerExifParams;

	/**
	 * The three option values are read here, so the options object is not consulted again, and it
	 * must not be null. The byte array is stored as passed, so the caller's later changes to it
	 * show through getImageData.
	 */
	public ImageDecodingInfo(byte[] imageData, int targetWidth, int targetHeight,
			ViewScaleType viewScaleType, DisplayImageOptions options) {
		this.imageData = imageData;
		this.targetWidth = targetWidth;
		this.targetHeight = targetHeight;
		this.viewScaleType = viewScaleType;
		this.imageScaleType = options.getImageScaleType();
		this.bitmapConfig = options.getBitmapConfig();
		this.considerExifParams = options.isConsiderExifParams();
	}

	public byte[] getImageData() {
		return imageData;
	}

	public int getTargetWidth() {
		return targetWidth;
	}

	public int getTargetHeight() {
		return targetHeight;
	}

	public ViewScaleType getViewScaleType() {
		return viewScaleType;
	}

	public ImageScaleType getImageScaleType() {
		return imageScaleType;
	}

	public Bitmap.Config getBitmapConfig() {
		return bitmapConfig;
	}

	public boolean shouldConsiderExifParams() {
		return considerExifParams;
	}
}
