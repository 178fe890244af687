package com.torriren.jyhlibrary.qrcode.core.scheme;

import java.io.UnsupportedEncodingException;
import java.util.Set;

/**
 * Implementations list their supported scheme classes and turn decoded QR text into an object.
 */
public interface QRCodeSchemeParser {
	
	/**
	 * 编码类型的要求
	 * @return 支持的类型
	 */
	Set<Class<?>> getSupportedSchemes();
	
	/**
	 * 解码二维码
	 * @param data 二维码解码内容
	 * @return 结构类型
	 * @throws UnsupportedEncodingException 不支持的编码
	 */
	Object parse(String data) throws UnsupportedEncodingException;
}
