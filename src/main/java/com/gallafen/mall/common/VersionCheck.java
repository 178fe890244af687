/*
 * Checks the server's app version and offers a download. checkAppVersion posts the request, stores
 * the parsed BeanVersion and the isUpdate flag in static fields, then forwards the callback.
 * checkUpdateDialog reads that stored bean, so it must follow a successful check.
 */
package com.gallafen.mall.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.torriren.jyhlibrary.http.HttpRequestListener;
import com.gallafen.mall.bean.BeanVersion;
import com.gallafen.mall.http.HttpJsonReqeust;
import com.gallafen.mall.widget.CustomDialog;

/**
 * 版本检查：服务器版本号与 MyApplication.App_Version 按文本比较
 */
public class VersionCheck {
	private static boolean isUpdate = false;
	private static BeanVersion beanVersion;

	/**
	 * 检查服务器版本；无论成功与否都回调 listener.onFinish
	 */
	public static void checkAppVersion(Context context, final HttpRequestListener listener) {
		// The flag is reset first, so a failed request leaves it false.
		isUpdate = false;
		final HttpJsonReqeust versionHttp = new HttpJsonReqeust(context);
		versionHttp.postData("https://appinf.shop.example/" + UrlManager.diviers + UrlManager.checkVersion,
				UrlManager.getDefaultRequestParmas(), new HttpRequestListener() {
					@Override
					public void onProgress(long position, long sum) {
						listener.onProgress(position, sum);
					}

					@Override
					public void onFinish(boolean isOK) {
						if (versionHttp.getResult() == 0) {
							beanVersion = versionHttp.getBeanObject(BeanVersion.class);
							// The flag is set only when a bean was parsed and its version counts
							// as newer; the caller's onFinish runs in every case.
							isUpdate = beanVersion != null && isNewer(beanVersion.getVersion());
						}
						listener.onFinish(isOK);
					}
				});
	}

	/**
	 * 服务器版本号是否比当前版本新
	 */
	public static boolean isNewer(String version) {
		// compareToIgnoreCase compares the strings character by character, so "2.0" is newer than
		// "1.9", but "1.10" sorts before "1.9".
		return version != null && version.compareToIgnoreCase(MyApplication.App_Version) > 0;
	}

	public static boolean isUpdate() {
		return isUpdate;
	}

	/**
	 * 提示更新：下载打开新版本地址，取消则退出
	 */
	public static void checkUpdateDialog(final Activity activity) {
		CustomDialog dialog = new CustomDialog(activity).builder();
		dialog.setMsg("发现新版本" + beanVersion.getVersion() + "，是否下载更新？");
		dialog.setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Declining the update finishes the calling activity.
				activity.finish();
			}
		});
		dialog.setPositiveButton("下载", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The download URL is opened with ACTION_VIEW, leaving the choice of handling app
				// to the system.
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(beanVersion.getDownloadurl())));
			}
		});
		dialog.show();
	}
}
