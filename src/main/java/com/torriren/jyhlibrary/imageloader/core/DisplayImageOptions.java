/*
 * Holds immutable per-request display settings: placeholder resource ids for the loading,
 * empty-address and failure cases, memory and disk caching switches, EXIF handling, decode
 * scaling, bitmap format and an optional displayer. Values are set on the nested Builder through
 * chained setters. build copies them field by field into a new instance, so one builder can
 * produce several options objects, and later setter calls leave objects already built unchanged.
 */
package com.torriren.jyhlibrary.imageloader.core;

import android.graphics.Bitmap;

import com.torriren.jyhlibrary.imageloader.core.assist.ImageScaleType;
import com.torriren.jyhlibrary.imageloader.core.display.BitmapDisplayer;

/**
 * 图片显示选项：占位图、缓存、解码方式与显示器（由Builder创建）
 */
public final class DisplayImageOptions {

	private final int imageResOnLoading;
	private final int imageResForEmptyUri;
	private final int imageResOnFail;
	private final boolean cacheInMemory;
	private final boolean cacheOnDisk;
	private final boolean considerExifParams;
	private final ImageScaleType imageScaleType;
	private final Bitmap.Config bitmapConfig;
	private final BitmapDisplayer displayer;

	/**
	 * Private, so instances come only from Builder.build; it reads the builder's private fields
	 * directly, which the enclosing class is allowed to do.
	 */
	private DisplayImageOptions(Builder builder) {
		imageResOnLoading = builder.imageResOnLoading;
		imageResForEmptyUri = builder.imageResForEmptyUri;
		imageResOnFail = builder.imageResOnFail;
		cacheInMemory = builder.cacheInMemory;
		cacheOnDisk = builder.cacheOnDisk;
		considerExifParams = builder.considerExifParams;
		imageScaleType = builder.imageScaleType;
		bitmapConfig = builder.bitmapConfig;
		displayer = builder.displayer;
	}

	/** 加载中显示的图片资源，0为不显示 */
	public int getImageResOnLoading() {
		return imageResOnLoading;
	}

	/** 地址为空时显示的图片资源，0为清空 */
	public int getImageResForEmptyUri() {
		return imageResForEmptyUri;
	}

	/** 加载失败时显示的图片资源，0为不显示 */
	public int getImageResOnFail() {
		return imageResOnFail;
	}

	public boolean isCacheInMemory() {
		return cacheInMemory;
	}

	public boolean isCacheOnDisk() {
		return cacheOnDisk;
	}

	public boolean isConsiderExifParams() {
		return considerExifParams;
	}

	public ImageScaleType getImageScaleType() {
		return imageScaleType;
	}

	public Bitmap.Config getBitmapConfig() {
		return bitmapConfig;
	}

	/** 显示器，null时直接显示Bitmap */
	public BitmapDisplayer getDisplayer() {
		return displayer;
	}

	/**
	 * The defaults are no placeholders (resource id 0), no memory or disk caching, no EXIF
	 * handling, power-of-two sample scaling, ARGB_8888 and no displayer. build() on an untouched
	 * builder therefore yields exactly these values.
	 */
	public static class Builder {
		private int imageResOnLoading = 0;
		private int imageResForEmptyUri = 0;
		private int imageResOnFail = 0;
		private boolean cacheInMemory = false;
		private boolean cacheOnDisk = false;
		private boolean considerExifParams = false;
		private ImageScaleType imageScaleType = ImageScaleType.IN_SAMPLE_POWER_OF_2;
		private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
		private BitmapDisplayer displayer = null;

		/** 加载中显示的图片 */
		public Builder showImageOnLoading(int imageRes) {
			imageResOnLoading = imageRes;
			return this;
		}

		/** 地址为空时显示的图片 */
		public Builder showImageForEmptyUri(int imageRes) {
			imageResForEmptyUri = imageRes;
			return this;
		}

		/** 加载失败时显示的图片 */
		public Builder showImageOnFail(int imageRes) {
			imageResOnFail = imageRes;
			return this;
		}

		/** 是否缓存到内存 */
		public Builder cacheInMemory(boolean cacheInMemory) {
			this.cacheInMemory = cacheInMemory;
			return this;
		}

		/** 是否缓存到磁盘 */
		public Builder cacheOnDisk(boolean cacheOnDisk) {
			this.cacheOnDisk = cacheOnDisk;
			return this;
		}

		/** 是否按EXIF信息旋转/翻转图片 */
		public Builder considerExifParams(boolean considerExifParams) {
			this.considerExifParams = considerExifParams;
			return this;
		}

		/** 解码缩放方式 */
		public Builder imageScaleType(ImageScaleType imageScaleType) {
			this.imageScaleType = imageScaleType;
			return this;
		}

		/** 解码的Bitmap格式 */
		public Builder bitmapConfig(Bitmap.Config bitmapConfig) {
			this.bitmapConfig = bitmapConfig;
			return this;
		}

		/** 图片显示器 */
		public Builder displayer(BitmapDisplayer displayer) {
			this.displayer = displayer;
			return this;
		}

		/**
		 * Each call creates a new object. The displayer reference is shared between all objects
		 * built from the same builder; the displayer itself is not duplicated.
		 */
		public DisplayImageOptions build() {
			return new DisplayImageOptions(this);
		}
	}
}
