/*
 * Image format names; BitmapIO.write compares them case-insensitively to choose an encoder.
 */
package com.torriren.jyhlibrary.qrcode.core.image;

public enum ImageType {
	JPG, GIF, PNG, BMP;
}
