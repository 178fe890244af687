package com.torriren.jyhlibrary.qrcode.core.image;

public enum ImageType {
	/**
	 * BitmapIO compresses only PNG and JPG itself, and GIF and BMP go through BmpUtil.
	 */
	JPG, GIF, PNG, BMP;
}
