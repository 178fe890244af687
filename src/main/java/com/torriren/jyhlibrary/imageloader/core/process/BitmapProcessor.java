package com.torriren.jyhlibrary.imageloader.core.process;

import android.graphics.Bitmap;

/**
 * 图片处理器
 */
public interface BitmapProcessor {
	/**
	 * 图片的处理操作在这里完成
	 * @param bitmap 处理前的图片
	 * @return 处理后的图片
	 */
	Bitmap process(Bitmap bitmap);
}
