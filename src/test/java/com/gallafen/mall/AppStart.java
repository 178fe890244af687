package com.gallafen.mall;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import shopstub.ShopServer;

/**
 * Starts the app for a look (not part of the test run): brings up the shop stand-in, launches the app from its
 * launcher entry, follows it from the splash to the main screen, prints the screen and writes a PNG.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	/**
	 * Not run with the normal tests: it writes a file and only prints what it finds.
	 */
	@Test
	public void start() throws Exception {
		ShopServer.start();
		Activity screen = AppFlowTest.launch();
		String name = screen.getClass().getSimpleName();
		File png = new File(System.getProperty("java.io.tmpdir"), "mall-start.png");
		View decor = screen.getWindow().getDecorView();
		// createBitmap throws on a zero width or height, so this relies on the launched screen
		// having been laid out.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(png);
		// PNG is lossless, so the quality argument of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen shown: " + name + "; picture: " + png);
	}
}
