/*
 * Writes a Bitmap as an uncompressed 24-bit BMP: a 54-byte little-endian header, followed by pixel
 * rows from the bottom row upward, each padded to a multiple of four bytes.
 */
package com.torriren.jyhlibrary.qrcode;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 将Bitmap写成BMP文件（24位、不压缩、行自下而上、每行补齐到4字节）
 */
public class BmpUtil {

	private static final int HEADER_SIZE = 14 + 40;

	/**
	 * 写入BMP数据到流（不关闭流）
	 * @return 写入成功返回true
	 */
	public static boolean save(Bitmap bitmap, OutputStream outputStream) throws IOException {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Rounds the 3-bytes-per-pixel row up to a multiple of 4. Width 5 gives 15 bytes, and
		// (15+3)&~3 = 16, so there is one padding byte. Padding bytes are never written and stay
		// zero.
		int rowSize = (width * 3 + 3) & ~3;
		int imageSize = rowSize * height;

		ByteBuffer header = ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
		// BITMAPFILEHEADER
		header.put((byte) 'B').put((byte) 'M').putInt(HEADER_SIZE + imageSize).putInt(0).putInt(HEADER_SIZE);
		// BITMAPINFOHEADER：宽、高（正数为自下而上）、1个平面、24位、无压缩、72dpi
		header.putInt(40).putInt(width).putInt(height).putShort((short) 1).putShort((short) 24)
				.putInt(0).putInt(imageSize).putInt(2835).putInt(2835).putInt(0).putInt(0);
		outputStream.write(header.array());

		int[] pixels = new int[width];
		byte[] row = new byte[rowSize];
		// A positive height in the header means bottom-up order, so the last bitmap row is written
		// first.
		for (int y = height - 1; y >= 0; y--) {
			bitmap.getPixels(pixels, 0, width, 0, y, width, 1);
			for (int x = 0; x < width; x++) {
				int color = pixels[x];
				// Pixels are ARGB ints; the byte casts keep blue, green and red in BMP order and
				// drop alpha.
				row[x * 3] = (byte) color;				// B
				row[x * 3 + 1] = (byte) (color >> 8);	// G
				row[x * 3 + 2] = (byte) (color >> 16);	// R
			}
			outputStream.write(row);
		}
		return true;
	}
}
