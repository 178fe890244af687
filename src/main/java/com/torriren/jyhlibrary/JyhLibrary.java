/*
 * Groups static helpers for unit conversion, screen size, shared preferences, MD5, phone checks
 * and Uri paths, plus a lazily created singleton that holds global settings. initLibrary reads the
 * connection state, initializes the image loader and registers a connectivity receiver on the
 * application context. The preference helpers all work on one private preferences file and commit
 * each write.
 */
package com.torriren.jyhlibrary;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import java.security.MessageDigest;

/**
 * 类库入口：公共工具方法与全局设置
 */
public class JyhLibrary {

	private static final String PREFERENCES_NAME = "JyhLibraryPreferences";

	private static JyhLibrary mInstance = null;

	private boolean isLoadImageOfNoWifi = false;
	/**
	 * Starts as true until checkConnState first reads the real state.
	 */
	private boolean isWifiConn = true;
	private int appStyleBackColor;
	private int appStyleTextColor;
	private int appStyleDividerColor;

	public static JyhLibrary getInstance() {
		if (mInstance == null) {
			mInstance = new JyhLibrary();
		}
		return mInstance;
	}

	/**
	 * 初始化类库（在Application.onCreate中调用）
	 */
	public void initLibrary(Context context) {
		checkConnState(context);
		com.torriren.jyhlibrary.imageloader.ImageLoaderEx.getInstance().init(context);
		// 网络变化时（CONNECTIVITY_ACTION）重新读取连接状态
		context.getApplicationContext().registerReceiver(new com.torriren.jyhlibrary.networking.ConnStateReceiver(),
				new android.content.IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/**
	 * 重新读取网络连接状态，返回是否为WIFI连接
	 */
	public boolean checkConnState(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		// WIFI counts only when a network is active, connected and of WIFI type; no service or no
		// active network gives false.
		isWifiConn = info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
		return isWifiConn;
	}

	public boolean isWifiConn() {
		return isWifiConn;
	}

	public boolean isLoadImageOfNoWifi() {
		return isLoadImageOfNoWifi;
	}

	public void setIsLoadImageOfNoWifi(boolean isLoadImage) {
		this.isLoadImageOfNoWifi = isLoadImage;
	}

	public int getAppStyleBackColor() {
		return appStyleBackColor;
	}

	public void setAppStyleBackColor(int color) {
		this.appStyleBackColor = color;
	}

	public int getAppStyleTextColor() {
		return appStyleTextColor;
	}

	public void setAppStyleTextColor(int color) {
		this.appStyleTextColor = color;
	}

	public int getAppStyleDividerColor() {
		return appStyleDividerColor;
	}

	public void setAppStyleDividerColor(int color) {
		this.appStyleDividerColor = color;
	}

	/**
	 * dip转换为像素
	 */
	public static int dipToPx(Context context, float dip) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel; for example, 25 dip at density 1.5 is 37.5 and
		// becomes 38.
		return (int) (dip * density + 0.5f);
	}

	/**
	 * 屏幕尺寸（像素）
	 */
	public static Point getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new Point(dm.widthPixels, dm.heightPixels);
	}

	private static SharedPreferences getPrefences(Context context) {
		// The application context and the fixed name give every caller the same private file.
		return context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static void setValueInPrefences(Context context, String key, String value) {
		// commit writes synchronously on the calling thread and returns when the write is done.
		getPrefences(context).edit().putString(key, value).commit();
	}

	public static void setValueInPrefences(Context context, String key, int value) {
		getPrefences(context).edit().putInt(key, value).commit();
	}

	public static void setValueInPrefences(Context context, String key, boolean value) {
		getPrefences(context).edit().putBoolean(key, value).commit();
	}

	public static String getValueStringInPrefences(Context context, String key) {
		// Missing keys read as null here, as -1 in the int getter and as false in the boolean
		// getter.
		return getPrefences(context).getString(key, null);
	}

	public static int getValueIntegerInPrefences(Context context, String key) {
		return getPrefences(context).getInt(key, -1);
	}

	public static boolean getValueBooleanInPrefences(Context context, String key) {
		return getPrefences(context).getBoolean(key, false);
	}

	public static void delValueInPrefences(Context context, String key) {
		getPrefences(context).edit().remove(key).commit();
	}

	/**
	 * MD5加密，返回32位小写十六进制字符串
	 */
	public static String MD5(String source, String charsetName) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(source.getBytes(charsetName));
			StringBuilder builder = new StringBuilder();
			for (byte b : bytes) {
				// Each byte is masked to 0-255 so negative bytes don't widen with their sign, then
				// written as two lowercase hex digits; 16 bytes give 32 characters.
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (Exception e) {
			// An unknown charset name or a missing algorithm returns null instead of throwing.
			return null;
		}
	}

	/**
	 * 检查手机号码（11位，以1开头）
	 */
	public static boolean checkPhoneNum(String phoneNum) {
		// The whole string must match a 1 followed by exactly ten digits, so spaces, a country
		// prefix or 12 digits fail; null returns false.
		return phoneNum != null && phoneNum.matches("1\\d{10}");
	}

	/**
	 * 由Uri取得文件路径
	 */
	public static String getFilePath(Context context, Uri uri) {
		// A file Uri carries its path directly; any other Uri is queried for the media DATA
		// column.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			// An empty result returns null, and the cursor is closed in every case.
			return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : null;
		} finally {
			cursor.close();
		}
	}
}
