/*
 * Settings screen with four actions: clearing cached files and image caches, opening an about
 * page, checking for a newer version, and logging out. Clearing and logging out each ask for
 * confirmation first. Logging out posts to the server, and only when the result is 0 does it wipe
 * stored cookies, web session cookies, the saved user id and token, and the analytics profile
 * before returning to MainActivity. The version and logout requests use their own HttpJsonReqeust
 * instances and handle results on the UI thread.
 */
package com.gallafen.mall;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torriren.jyhlibrary.JyhLibrary;
import com.torriren.jyhlibrary.http.HttpRequestListener;
import com.torriren.jyhlibrary.http.async.PersistentCookieStore;
import com.torriren.jyhlibrary.http.async.RequestParams;
import com.torriren.jyhlibrary.imageloader.ImageLoaderEx;
import com.gallafen.mall.bean.BeanVersion;
import com.gallafen.mall.common.BaseFormActivity;
import com.gallafen.mall.common.MyApplication;
import com.gallafen.mall.common.UrlManager;
import com.gallafen.mall.common.VersionCheck;
import com.gallafen.mall.http.HttpJsonReqeust;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

@SuppressLint("ResourceAsColor")
public class SettingActivity extends BaseFormActivity implements View.OnClickListener {
	private RelativeLayout clear_image_rl, guanyu_rl, check_banben_rl;
	private static final String APP_CACAHE_DIRNAME = "/webcache";
	private HttpJsonReqeust checkVersionHttp, edithttp;
	private TextView button, mtv_version;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		setLeftButtonOnDefaultClickListen();
		setFormTitle(R.string.settings_title);
		edithttp = new HttpJsonReqeust(this);
		checkVersionHttp = new HttpJsonReqeust(this);
		initView();
	}

	private void initView() {
		clear_image_rl = (RelativeLayout) findViewById(R.id.clear_image_rl);
		guanyu_rl = (RelativeLayout) findViewById(R.id.guanyu_rl);
		check_banben_rl = (RelativeLayout) findViewById(R.id.check_banben_rl);
		mtv_version = (TextView) findViewById(R.id.mtv_version);
		button = (TextView) findViewById(R.id.button);
		clear_image_rl.setOnClickListener(this);
		guanyu_rl.setOnClickListener(this);
		check_banben_rl.setOnClickListener(this);
		button.setOnClickListener(this);
		mtv_version.setText("当前版本号"+MyApplication.App_Version_Setting);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear_image_rl:
			showNewMessageQuestion(
					getResources().getString(R.string.clean_cache),
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Passing the current time deletes everything in the app cache
							// directory modified before this moment. Both ImageLoaderEx caches are
							// then emptied.
							clearCacheFolder(getCacheDir(),
									System.currentTimeMillis());
							ImageLoaderEx.getInstance().clearDiskCache();
							ImageLoaderEx.getInstance().clearMemoryCache();
							showNewMessageTip(getResources().getString(
									R.string.clear_tip));
						}
					});

			break;
		case R.id.guanyu_rl:
			Intent aboutIntent = new Intent(this, OtherActivity.class);
			aboutIntent.putExtra("url", "http://app.shop.example/abus/index.html");
			startActivity(aboutIntent);
			break;

		case R.id.check_banben_rl:
			checkVieson();
			break;

		case R.id.button:
			showNewMessageQuestion(getResources().getString(
					R.string.edit_login_tip), new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					postEdit();
					// WX_CODE is reset as soon as logout is confirmed, before the server replies.
					LoginActivity.WX_CODE="";

				}
			});
			break;

		default:
			break;
		}

	}

	/**
	 * Recurses depth-first, so a directory's children are removed before the directory itself is
	 * tried. File.delete fails on a non-empty directory, and a failed delete is not counted.
	 * Returns the number of files plus directories deleted in the subtree. An exception, such as
	 * listFiles returning null for an unreadable directory, stops that directory's scan and keeps
	 * the count so far.
	 */
	private int clearCacheFolder(File dir, long curTime) {
		int deletedFiles = 0;
		if (dir != null && dir.isDirectory()) {
			try {
				for (File child : dir.listFiles()) {
					if (child.isDirectory()) {
						deletedFiles += clearCacheFolder(child, curTime);
					}
					// Only entries strictly older than curTime are deleted, so files written after
					// the clear started survive.
					if (child.lastModified() < curTime) {
						if (child.delete()) {
							deletedFiles++;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return deletedFiles;
	}

	private void postEdit() {
		RequestParams params = UrlManager.getDefaultRequestParmas();
		edithttp.postData("https://appinf.shop.example/android/exit.action", params,
				new HttpRequestListener() {

					@Override
					public void onProgress(long arg0, long arg1) {

					}

					@Override
					public void onFinish(final boolean arg0) {

						Runnable runnable = new Runnable() {

							@Override
							public void run() {
								if (edithttp.getResult() == 0) {
									delete();
									Intent intent = new Intent(
											SettingActivity.this,
											MainActivity.class);
									// FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an
									// existing MainActivity in the task, so screens stacked on it
									// close as well.
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									finish();
								}

							}
						};
						SettingActivity.this.runOnUiThread(runnable);

					}
				});

	}

	private void delete() {
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		myCookieStore.clear();
		// createInstance must run before CookieSyncManager.getInstance, which throws otherwise.
		// The sync then flushes the removal of session cookies from the web view cookie store.
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeSessionCookie();
		CookieSyncManager.getInstance().sync();
		// Removes the saved user id and token preferences, then signs the analytics profile off.
		JyhLibrary.delValueInPrefences(this, "userid");
		JyhLibrary.delValueInPrefences(this, "token");
		MobclickAgent.onProfileSignOff();
	}

	//检测版本
	private void checkVieson() {
		RequestParams params = UrlManager.getDefaultRequestParmas();
		checkVersionHttp.postData("https://appinf.shop.example/android/version.action",
				params, new HttpRequestListener() {

					@Override
					public void onProgress(long arg0, long arg1) {

					}

					@Override
					public void onFinish(final boolean arg0) {

						Runnable runnable = new Runnable() {

							@Override
							public void run() {
								// On result 0 the server's version string is passed to
								// VersionCheck.isNewer. A newer version is announced with its
								// number; otherwise an up-to-date tip is shown. Other results show
								// nothing.
								if (checkVersionHttp.getResult() == 0) {
									String version = checkVersionHttp.getBeanObject(BeanVersion.class).getVersion();
									showNewMessageTip(VersionCheck.isNewer(version) ? "发现新版本" + version : "已是最新版本");
								}
							}
						};
						SettingActivity.this.runOnUiThread(runnable);

					}
				});
	}

}
