package com.torriren.jyhlibrary.imageloader.core.decode;

import android.graphics.Bitmap;

import java.io.IOException;

/**
 * 图片解码器
 */
public interface ImageDecoder {
	/**
	 * 解码图片文件
	 * @param imageDecodingInfo 解码图片需要处理的数据暂存类
	 * @return 返回解码出来的图片文件
	 * @throws IOException 异常
	 */
	Bitmap decode(ImageDecodingInfo imageDecodingInfo) throws IOException;
}
