/*
 * Shows a center crop of a source image at a requested aspect ratio and, on confirm, saves it as a
 * JPEG and returns its file Uri. onCreate decodes and crops the image through loadCropBitmap, then
 * builds the preview and two buttons in code. The cropped bitmap is kept in mCropBitmap for
 * saveCropImage.
 */
package com.torriren.jyhlibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torriren.jyhlibrary.camera.CameraManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 图片裁剪（由CameraManager启动）
 * 传入：imageSource（0相机，1相册）、imageSourceUrl（源图Uri）、imageAspectX、imageAspectY（裁剪比例）；
 * 从源图中间裁出该比例的最大区域，确定后写入 getExternalCacheDir()/CameraManager.Cache_Dir，
 * 以RESULT_OK返回，文件Uri放在"cropImageUrl"；取消或返回键返回RESULT_CANCELED
 */
public class CropImageActivity extends Activity {

	/** 解码时源图长边的上限（像素） */
	private static final int MAX_DECODE_SIZE = 2048;

	private Bitmap mCropBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The result is preset to cancelled, so the back key or a failed load returns
		// RESULT_CANCELED without further code.
		setResult(RESULT_CANCELED);
		Intent intent = getIntent();
		Uri sourceUri = intent.getParcelableExtra("imageSourceUrl");
		// Missing aspect extras default to 1, which gives a square crop.
		mCropBitmap = loadCropBitmap(sourceUri, intent.getIntExtra("imageAspectX", 1),
				intent.getIntExtra("imageAspectY", 1));
		if (mCropBitmap == null) {
			finish();
			return;
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.BLACK);

		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageBitmap(mCropBitmap);
		// Weight 1 with zero height lets the image take all the height left above the button bar.
		root.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout bar = new LinearLayout(this);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		Button buttonCancel = new Button(this);
		buttonCancel.setText("取消");
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		Button buttonOk = new Button(this);
		buttonOk.setText("确定");
		buttonOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				saveCropImage();
				finish();
			}
		});
		bar.addView(buttonCancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(buttonOk, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		setContentView(root);
	}

	/**
	 * 读取源图，从中间裁出 aspectX:aspectY 的最大区域；读取失败返回null
	 */
	private Bitmap loadCropBitmap(Uri uri, int aspectX, int aspectY) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the dimensions; the second pass decodes the pixels at the
			// chosen sample size.
			options.inJustDecodeBounds = true;
			decode(uri, options);
			if (options.outWidth <= 0 || options.outHeight <= 0)
				return null;
			options.inSampleSize = 1;
			// The sample size doubles until the long side fits within 2048; for example, 5000x3000
			// gives 4 and decodes to about 1250x750.
			while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_DECODE_SIZE)
				options.inSampleSize *= 2;
			options.inJustDecodeBounds = false;
			Bitmap source = decode(uri, options);
			if (source == null)
				return null;

			int width = source.getWidth(), height = source.getHeight();
			// 先取满宽，高度不够时改取满高
			int cropWidth = width;
			// long math keeps width times aspect from overflowing an int. For example, 1250x750 at
			// 1:1 first gives a height of 1250, which is too tall, so the crop becomes 750x750 at
			// an x offset of 250.
			int cropHeight = (int) ((long) width * aspectY / aspectX);
			if (cropHeight > height) {
				cropHeight = height;
				cropWidth = (int) ((long) height * aspectX / aspectY);
			}
			Bitmap crop = Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2,
					cropWidth, cropHeight);
			// createBitmap can return the source itself when the crop covers the whole image, so
			// the source is recycled only when it is a separate bitmap.
			if (crop != source)
				source.recycle();
			return crop;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
		// The stream is reopened for each pass and closed in finally, even when decoding fails.
		InputStream in = getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	/**
	 * 把裁剪结果写入缓存目录，并设置返回结果
	 */
	private void saveCropImage() {
		try {
			File dir = new File(getExternalCacheDir() + "/" + CameraManager.Cache_Dir);
			dir.mkdirs();
			// A random UUID name keeps each save from overwriting earlier crops in the cache
			// directory.
			File file = new File(dir, UUID.randomUUID().toString() + ".jpg");
			OutputStream out = new FileOutputStream(file);
			try {
				mCropBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
			setResult(RESULT_OK, new Intent().putExtra("cropImageUrl", Uri.fromFile(file)));
		} catch (IOException e) {
			e.printStackTrace();
			// A write failure reports RESULT_CANCELED, and the activity still finishes after this
			// method returns.
			setResult(RESULT_CANCELED);
		}
	}
}
