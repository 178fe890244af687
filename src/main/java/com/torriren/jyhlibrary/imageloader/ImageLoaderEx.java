/*
 * Loads images into ImageView widgets. displayImage works out a target size and cache key, shows a
 * memory-cache hit at once, and otherwise queues a LoadTask on a fixed pool of three daemon
 * threads. LoadTask reads the disk cache, downloads if allowed, decodes to the target size with
 * SampleImageDecoder and posts the bitmap to the main thread. mViewKeys records the key each view
 * still waits for, and every main-thread step checks it so a reused view never shows a result
 * meant for an earlier request. A Context must be set before loading; displayImage takes it from
 * the view if init was not called.
 */
package com.torriren.jyhlibrary.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torriren.jyhlibrary.JyhLibrary;
import com.torriren.jyhlibrary.imageloader.cache.memory.BaseMemoryCache;
import com.torriren.jyhlibrary.imageloader.cache.memory.impl.WeakMemoryCache;
import com.torriren.jyhlibrary.imageloader.core.DisplayImageOptions;
import com.torriren.jyhlibrary.imageloader.core.assist.FailReason;
import com.torriren.jyhlibrary.imageloader.core.assist.ImageScaleType;
import com.torriren.jyhlibrary.imageloader.core.assist.LoadedFrom;
import com.torriren.jyhlibrary.imageloader.core.assist.ViewScaleType;
import com.torriren.jyhlibrary.imageloader.core.decode.ImageDecoder;
import com.torriren.jyhlibrary.imageloader.core.decode.ImageDecodingInfo;
import com.torriren.jyhlibrary.imageloader.core.display.BitmapDisplayer;
import com.torriren.jyhlibrary.imageloader.core.imageaware.ImageAware;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 图片加载器：在后台线程读取（内存缓存 → 磁盘缓存 → 网络）并解码图片，在主线程显示到ImageView。
 * 在JyhLibrary.initLibrary中初始化；非WIFI网络下按JyhLibrary.isLoadImageOfNoWifi决定是否下载。
 */
public class ImageLoaderEx {

	private static final String TAG = "ImageLoaderEx";
	private static final String DISK_CACHE_DIR = "imageloader";
	private static final int THREAD_POOL_SIZE = 3;
	private static final int CONNECT_TIMEOUT = 5 * 1000;
	private static final int READ_TIMEOUT = 20 * 1000;
	/** NONE_SAFE时图片的最大边长 */
	private static final int MAX_BITMAP_SIZE = 2048;

	private static ImageLoaderEx mInstance = null;

	private Context mContext;
	/**
	 * Set by init; while it is null clearDiskCache does nothing.
	 */
	private File mDiskCacheDir;
	private final BaseMemoryCache mMemoryCache = new WeakMemoryCache();
	private final ImageDecoder mDecoder = new SampleImageDecoder();
	/** 未指定选项时：缓存到内存和磁盘 */
	private final DisplayImageOptions mDefaultOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();
	/** 每个ImageView当前要显示的图片key，用于丢弃已被复用视图的旧结果 */
	private final Map<ImageView, String> mViewKeys = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * Main-looper handler through which LoadTask makes every view change.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Three threads cap concurrent downloads and decodes; further tasks wait in the pool's queue.
	 */
	private final ExecutorService mExecutor = Executors.newFixedThreadPool(THREAD_POOL_SIZE, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, TAG);
			thread.setDaemon(true);
			return thread;
		}
	});

	public static synchronized ImageLoaderEx getInstance() {
		if (mInstance == null) {
			mInstance = new ImageLoaderEx();
		}
		return mInstance;
	}

	/**
	 * 初始化（磁盘缓存目录在应用缓存目录下）
	 */
	public synchronized void init(Context context) {
		mContext = context.getApplicationContext();
		mDiskCacheDir = new File(mContext.getCacheDir(), DISK_CACHE_DIR);
	}

	public void displayImage(String uri, ImageView imageView) {
		displayImage(uri, imageView, null);
	}

	/**
	 * 显示图片：先显示加载中图片，后台加载完成后显示结果，失败显示失败图片
	 */
	public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
		if (options == null) {
			options = mDefaultOptions;
		}
		if (mContext == null) {
			// init keeps only the application context, so the view's own context is not held.
			init(imageView.getContext());
		}
		ImageAware imageAware = new ImageViewAware(imageView);
		// An empty uri cancels any pending load for this view by dropping its key, then shows the
		// empty-uri image or clears the view.
		if (TextUtils.isEmpty(uri)) {
			mViewKeys.remove(imageView);
			if (options.getImageResForEmptyUri() != 0) {
				imageView.setImageResource(options.getImageResForEmptyUri());
			} else {
				imageView.setImageDrawable(null);
			}
			return;
		}
		int targetWidth = imageAware.getWidth();
		int targetHeight = imageAware.getHeight();
		// Each axis falls back to the screen size separately; e.g. measured width 300 and height 0
		// give 300 by screen height.
		if (targetWidth <= 0 || targetHeight <= 0) {
			Point screen = JyhLibrary.getScreenSize(mContext);
			targetWidth = targetWidth > 0 ? targetWidth : screen.x;
			targetHeight = targetHeight > 0 ? targetHeight : screen.y;
		}
		// Size is part of the key, so one uri shown at two sizes is decoded and cached twice, e.g.
		// under "u_300x400" and "u_600x800".
		String key = uri + "_" + targetWidth + "x" + targetHeight;

		if (options.isCacheInMemory()) {
			Bitmap bitmap = mMemoryCache.get(key);
			if (bitmap != null && !bitmap.isRecycled()) {
				// Dropping the key makes any task still running for this view discard its result,
				// since the cached bitmap is already shown.
				mViewKeys.remove(imageView);
				showBitmap(bitmap, imageAware, options, LoadedFrom.MEMORY_CACHE);
				return;
			}
		}
		// Set before the task is queued so its first check sees it; a later displayImage on the
		// same view replaces the key and this task's result is dropped.
		mViewKeys.put(imageView, key);
		if (options.getImageResOnLoading() != 0) {
			imageView.setImageResource(options.getImageResOnLoading());
		}
		mExecutor.execute(new LoadTask(uri, key, imageAware, targetWidth, targetHeight, options));
	}

	/**
	 * 清除内存缓存
	 */
	public void clearMemoryCache() {
		mMemoryCache.clear();
	}

	/**
	 * 清除磁盘缓存
	 */
	public void clearDiskCache() {
		File dir = mDiskCacheDir;
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	/**
	 * Runs on the caller's thread for memory hits and on the main thread for loaded bitmaps;
	 * without a displayer the bitmap is set directly.
	 */
	private void showBitmap(Bitmap bitmap, ImageAware imageAware, DisplayImageOptions options, LoadedFrom loadedFrom) {
		BitmapDisplayer displayer = options.getDisplayer();
		if (displayer != null) {
			displayer.display(bitmap, imageAware, loadedFrom);
		} else {
			imageAware.setImageBitmap(bitmap);
		}
	}

	/**
	 * Named from the uri alone, so one cached file serves every target size.
	 */
	private File getDiskCacheFile(String uri) {
		return new File(mDiskCacheDir, JyhLibrary.MD5(uri, "UTF-8"));
	}

	/**
	 * Closes the stream in every case, even when a read fails.
	 */
	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8 * 1024];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/**
	 * 读取图片原始数据：http/https走网络，其他（file、content、android.resource）走ContentResolver
	 */
	private byte[] download(String uri) throws IOException {
		String scheme = Uri.parse(uri).getScheme();
		// Non-http schemes go through ContentResolver, whose null result becomes an IOException so
		// LoadTask reports IO_ERROR.
		if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
			InputStream in = mContext.getContentResolver().openInputStream(Uri.parse(uri));
			if (in == null) {
				throw new IOException("Cannot open " + uri);
			}
			return readAll(in);
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		try {
			int code = conn.getResponseCode();
			// Any code other than 200, other 2xx codes included, fails with an IOException.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " for " + uri);
			}
			return readAll(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 后台加载任务
	 */
	private class LoadTask implements Runnable {
		private final String uri;
		private final String key;
		private final ImageAware imageAware;
		private final int targetWidth;
		private final int targetHeight;
		private final DisplayImageOptions options;

		LoadTask(String uri, String key, ImageAware imageAware, int targetWidth, int targetHeight, DisplayImageOptions options) {
			this.uri = uri;
			this.key = key;
			this.imageAware = imageAware;
			this.targetWidth = targetWidth;
			this.targetHeight = targetHeight;
			this.options = options;
		}

		/** 视图已回收或已改为显示别的图片 */
		private boolean isViewReused() {
			View view = imageAware.getWrappedView();
			return view == null || !key.equals(mViewKeys.get(view));
		}

		@Override
		public void run() {
			// Skips work for a view that was collected or rebound to another key while the task
			// waited in the queue.
			if (isViewReused()) {
				return;
			}
			try {
				// Stays DISC_CACHE unless a download happens.
				LoadedFrom loadedFrom = LoadedFrom.DISC_CACHE;
				byte[] data = null;
				File cacheFile = options.isCacheOnDisk() ? getDiskCacheFile(uri) : null;
				if (cacheFile != null && cacheFile.isFile()) {
					data = readAll(new FileInputStream(cacheFile));
				}
				if (data == null) {
					String scheme = Uri.parse(uri).getScheme();
					boolean isNetwork = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
					JyhLibrary library = JyhLibrary.getInstance();
					// Only network uris are blocked off WIFI; disk-cached copies and local uris
					// still load.
					if (isNetwork && !library.isWifiConn() && !library.isLoadImageOfNoWifi()) {
						onFail(new FailReason(FailReason.FailType.NETWORK_DENIED, null));
						return;
					}
					data = download(uri);
					loadedFrom = LoadedFrom.NETWORK;
					if (cacheFile != null) {
						// The file is written only after download returns all bytes, so a failed
						// download creates no file.
						cacheFile.getParentFile().mkdirs();
						OutputStream out = new FileOutputStream(cacheFile);
						try {
							out.write(data);
						} finally {
							out.close();
						}
					}
				}
				final Bitmap bitmap = mDecoder.decode(new ImageDecodingInfo(data, targetWidth, targetHeight,
						imageAware.getScaleType(), options));
				if (bitmap == null) {
					onFail(new FailReason(FailReason.FailType.DECODING_ERROR, null));
					return;
				}
				// Cached even if the view has moved on, so a later request with the same key is a
				// memory hit.
				if (options.isCacheInMemory()) {
					mMemoryCache.put(key, bitmap);
				}
				final LoadedFrom from = loadedFrom;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Rechecked on the main thread because the view may have been rebound
						// during decoding; removing the key then marks the view as settled.
						if (isViewReused()) {
							return;
						}
						mViewKeys.remove(imageAware.getWrappedView());
						showBitmap(bitmap, imageAware, options, from);
					}
				});
			} catch (IOException e) {
				onFail(new FailReason(FailReason.FailType.IO_ERROR, e));
			} catch (OutOfMemoryError e) {
				// A large decode can exhaust the heap; catching it here reports OUT_OF_MEMORY
				// instead of ending the task with an uncaught error.
				onFail(new FailReason(FailReason.FailType.OUT_OF_MEMORY, e));
			} catch (RuntimeException e) {
				// Runtime exceptions are reported as IO_ERROR as well, so every failure reaches
				// onFail and the view can still get its fail image.
				onFail(new FailReason(FailReason.FailType.IO_ERROR, e));
			}
		}

		private void onFail(FailReason failReason) {
			Log.w(TAG, "Load failed (" + failReason.getType() + "): " + uri, failReason.getCause());
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (isViewReused()) {
						return;
					}
					View view = imageAware.getWrappedView();
					mViewKeys.remove(view);
					// With no fail resource the view keeps what it showed, such as the loading
					// image.
					if (options.getImageResOnFail() != 0) {
						((ImageView) view).setImageResource(options.getImageResOnFail());
					}
				}
			});
		}
	}

	/**
	 * ImageView的包装（弱引用，不阻止视图回收）
	 */
	private static class ImageViewAware implements ImageAware {
		/**
		 * Weak so a queued task does not keep a view alive; each method copes with a collected
		 * view.
		 */
		private final WeakReference<ImageView> viewRef;

		ImageViewAware(ImageView imageView) {
			viewRef = new WeakReference<ImageView>(imageView);
		}

		@Override
		public int getWidth() {
			ImageView view = viewRef.get();
			if (view == null) {
				return 0;
			}
			int width = view.getWidth();
			ViewGroup.LayoutParams params = view.getLayoutParams();
			// Before layout getWidth is 0, so a fixed layout width is used instead; MATCH_PARENT
			// and WRAP_CONTENT are negative and leave 0.
			if (width <= 0 && params != null && params.width > 0) {
				width = params.width;
			}
			return Math.max(width, 0);
		}

		@Override
		public int getHeight() {
			ImageView view = viewRef.get();
			if (view == null) {
				return 0;
			}
			int height = view.getHeight();
			ViewGroup.LayoutParams params = view.getLayoutParams();
			if (height <= 0 && params != null && params.height > 0) {
				height = params.height;
			}
			return Math.max(height, 0);
		}

		@Override
		public ViewScaleType getScaleType() {
			ImageView view = viewRef.get();
			return view == null ? ViewScaleType.CROP : ViewScaleType.fromImageView(view);
		}

		@Override
		public View getWrappedView() {
			return viewRef.get();
		}

		@Override
		public boolean setImageDrawable(Drawable drawable) {
			ImageView view = viewRef.get();
			if (view == null) {
				return false;
			}
			view.setImageDrawable(drawable);
			return true;
		}

		@Override
		public boolean setImageBitmap(Bitmap bitmap) {
			ImageView view = viewRef.get();
			if (view == null) {
				return false;
			}
			view.setImageBitmap(bitmap);
			return true;
		}
	}

	/**
	 * 解码器：按目标尺寸与ImageScaleType采样/缩放，按EXIF旋转，使用指定的Bitmap.Config
	 */
	private static class SampleImageDecoder implements ImageDecoder {

		@Override
		public Bitmap decode(ImageDecodingInfo info) throws IOException {
			byte[] data = info.getImageData();
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			// First pass reads only the dimensions without allocating pixels; data it cannot read
			// leaves them non-positive and gives null.
			BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
			if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
				return null;
			}

			int rotation = 0;
			boolean flipHorizontal = false;
			if (info.shouldConsiderExifParams()) {
				try {
					ExifInterface exif = new ExifInterface(new ByteArrayInputStream(data));
					switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
					// Mirrored orientations become a horizontal flip plus a rotation; the matrix
					// below applies the flip first, then the rotation.
					case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: flipHorizontal = true; break;
					case ExifInterface.ORIENTATION_ROTATE_90: rotation = 90; break;
					case ExifInterface.ORIENTATION_TRANSPOSE: flipHorizontal = true; rotation = 90; break;
					case ExifInterface.ORIENTATION_ROTATE_180: rotation = 180; break;
					case ExifInterface.ORIENTATION_FLIP_VERTICAL: flipHorizontal = true; rotation = 180; break;
					case ExifInterface.ORIENTATION_ROTATE_270: rotation = 270; break;
					case ExifInterface.ORIENTATION_TRANSVERSE: flipHorizontal = true; rotation = 270; break;
					default: break;
					}
				} catch (IOException e) {
					// 无EXIF信息，按原方向
				}
			}
			// For 90 and 270 the displayed image has width and height swapped, so sizes are
			// measured as shown; e.g. a 4000x3000 photo rotated 90 counts as 3000x4000.
			boolean swap = rotation == 90 || rotation == 270;
			int srcWidth = swap ? bounds.outHeight : bounds.outWidth;
			int srcHeight = swap ? bounds.outWidth : bounds.outHeight;

			ImageScaleType scaleType = info.getImageScaleType();
			BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
			decodeOptions.inPreferredConfig = info.getBitmapConfig();
			decodeOptions.inSampleSize = computeSampleSize(srcWidth, srcHeight, info);
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
			if (bitmap == null) {
				return null;
			}

			Matrix matrix = new Matrix();
			if (scaleType == ImageScaleType.EXACTLY || scaleType == ImageScaleType.EXACTLY_STRETCHED) {
				// The same swap is applied to the sampled bitmap so the scale is taken against its
				// displayed size.
				int width = swap ? bitmap.getHeight() : bitmap.getWidth();
				int height = swap ? bitmap.getWidth() : bitmap.getHeight();
				// Example: CROP with displayed 1000x800 into 300x300 gives ratio min(3.33, 2.67) =
				// 2.67 and scale 0.375.
				float scale = 1f / ratio(width, height, info);
				// EXACTLY only shrinks; EXACTLY_STRETCHED also enlarges a bitmap smaller than the
				// target.
				if (scale < 1f || (scaleType == ImageScaleType.EXACTLY_STRETCHED && scale != 1f)) {
					matrix.setScale(scale, scale);
				}
			}
			if (flipHorizontal) {
				matrix.postScale(-1, 1);
			}
			if (rotation != 0) {
				matrix.postRotate(rotation);
			}
			if (!matrix.isIdentity()) {
				Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				// createBitmap can return the source itself, and only a distinct new bitmap lets
				// the source be recycled.
				if (transformed != bitmap) {
					bitmap.recycle();
				}
				bitmap = transformed;
			}
			return bitmap;
		}

		/**
		 * 原图与目标尺寸之比：FIT_INSIDE取较大比值（整图放入视图），CROP取较小比值（铺满视图）
		 */
		private static float ratio(int width, int height, ImageDecodingInfo info) {
			float widthRatio = width / (float) info.getTargetWidth();
			float heightRatio = height / (float) info.getTargetHeight();
			// Any view scale type other than FIT_INSIDE is treated like CROP.
			return info.getViewScaleType() == ViewScaleType.FIT_INSIDE
					? Math.max(widthRatio, heightRatio) : Math.min(widthRatio, heightRatio);
		}

		private static int computeSampleSize(int width, int height, ImageDecodingInfo info) {
			int sample = 1;
			switch (info.getImageScaleType()) {
			case NONE:
				break;
			case NONE_SAFE:
				// Doubles the sample until both sides fit 2048; e.g. 5000x3000 gives sample 4,
				// about 1250x750.
				while (width / sample > MAX_BITMAP_SIZE || height / sample > MAX_BITMAP_SIZE) {
					sample *= 2;
				}
				break;
			case IN_SAMPLE_INT:
				// Truncated ratio, not a power of two; e.g. ratio 2.67 gives 3, and any ratio
				// below 2 gives 1.
				sample = Math.max(1, (int) ratio(width, height, info));
				break;
			default:
				float ratio = ratio(width, height, info);
				// Largest power of two not above the ratio; e.g. ratio 2.67 gives 2 and ratio 5
				// gives 4.
				while (sample * 2 <= ratio) {
					sample *= 2;
				}
				break;
			}
			return sample;
		}
	}
}
