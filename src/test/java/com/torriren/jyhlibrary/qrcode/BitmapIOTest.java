package com.torriren.jyhlibrary.qrcode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapIOTest {

	@Test
	public void writesBmpThatDecodesBackToSameImage() throws Exception {
		Bitmap image = Bitmap.createBitmap(5, 3, Bitmap.Config.ARGB_8888);	// 15-byte rows, padded to 16
		image.eraseColor(Color.BLUE);
		image.setPixel(0, 0, Color.RED);
		File file = File.createTempFile("image", ".bmp");

		assertTrue(BitmapIO.write(image, "bmp", file));
		byte[] bytes = Files.readAllBytes(file.toPath());
		assertArrayEquals(new byte[] { 'B', 'M' }, Arrays.copyOf(bytes, 2));
		Bitmap back = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		assertEquals(5, back.getWidth());
		assertEquals(3, back.getHeight());
		assertEquals(Color.RED, back.getPixel(0, 0));
		assertEquals(Color.BLUE, back.getPixel(4, 2));
	}

	@Test
	public void writesPngOrJpegAsAsked() throws Exception {
		Bitmap image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream(), jpg = new ByteArrayOutputStream();
		assertTrue(BitmapIO.write(image, "PNG", png));
		assertTrue(BitmapIO.write(image, "jpg", jpg));
		assertEquals((byte) 0x89, png.toByteArray()[0]);
		assertEquals('P', png.toByteArray()[1]);
		assertEquals((byte) 0xFF, jpg.toByteArray()[0]);
		assertEquals((byte) 0xD8, jpg.toByteArray()[1]);
	}
}
