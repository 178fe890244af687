/*
 * Runs the splash screen's start-up sequence. First it runs the app version check. If no update is
 * needed, it starts two POST requests together: one for base information, whose phone number is
 * saved to preferences, and one for the carousel list. After the carousel request, an AsyncTask
 * downloads the carousel bitmaps and five fixed tab icons into static lists. Three flags gate
 * startMainActivity, so whichever path finishes last opens MainActivity and closes the splash.
 */
package com.gallafen.mall;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.torriren.jyhlibrary.JyhLibrary;
import com.torriren.jyhlibrary.http.HttpRequestListener;
import com.torriren.jyhlibrary.http.async.RequestParams;
import com.gallafen.mall.bean.BeanBaseInformation;
import com.gallafen.mall.bean.BeanImageList;
import com.gallafen.mall.common.BaseFormActivity;
import com.gallafen.mall.common.UrlManager;
import com.gallafen.mall.common.VersionCheck;
import com.gallafen.mall.http.HttpJsonReqeust;
import com.gallafen.mall.http.HttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 初始化activity
 */
public class SplashActivity extends BaseFormActivity {
	/**
	 * Set only when the version check reports no update, so an update prompt leaves the splash
	 * open.
	 */
	private boolean isVersionFinish = false;
	/**
	 * Set when the base information request ends, whether or not it succeeded.
	 */
	private boolean isBaseInfoFinish = false;
	private HttpJsonReqeust details;// 基本信息
	BeanBaseInformation beanBaseInformation;// 存放基本信息bean
	private Bitmap mDownloadImage = null;// 图片变量
	private HttpJsonReqeust imageHttp;
	/**
	 * Replaced by the parsed list when the carousel result is 0, otherwise it stays empty, so no
	 * banners are downloaded and MainActivity gets an empty list.
	 */
	private List<BeanImageList> infos = new ArrayList<BeanImageList>();// 存放bannerbean
	public int tempCount;// 图片临时计数
	public int count;// 图片总计数
	private downloadImageTask task;// 异步加载类
	/**
	 * Appended in the order of infos, so bitmap i belongs to infos.get(i); static so other classes
	 * can read it.
	 */
	public static List<Bitmap> bitmapList = new ArrayList<Bitmap>();// 存放bannr图片
	/**
	 * Appended in the order of strList, five entries per run.
	 */
	public static List<Bitmap> tabBitMapList = new ArrayList<Bitmap>();// 存放tab图片
	/**
	 * Set in onPostExecute once every banner and tab image has been fetched.
	 */
	private boolean _isExe = false;// 是否执行下载操作
	private List<String> strList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 全屏显示
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash);
		details = new HttpJsonReqeust(this);
		imageHttp = new HttpJsonReqeust(this);
		// An AsyncTask instance can be executed only once; getBannerIamge executes this one.
		task = new downloadImageTask();

		// Tab icon URLs, fetched in this order after the banners.
		strList.add("http://static.shop.example/static/app_nav/nav_01@2x.png");
		strList.add("http://static.shop.example/static/app_nav/nav_02@2x.png");
		strList.add("http://static.shop.example/static/app_nav/nav_03@2x.png");
		strList.add("http://static.shop.example/static/app_nav/nav_04@2x.png");
		strList.add("http://static.shop.example/static/app_nav/nav_05_a@2x.png");

		// 检查更新，是否需要更新，有更新提示，无更新，向下执行
		VersionCheck.checkAppVersion(getApplicationContext(),
				new HttpRequestListener() {
					@Override
					public void onProgress(long position, long sum) {
					}

					@Override
					public void onFinish(boolean isOK) {
						SplashActivity.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// When an update is needed only the dialog is shown and no request
								// starts.
								if (VersionCheck.isUpdate()) {// 需要更新
									VersionCheck
											.checkUpdateDialog(SplashActivity.this);
								} else {// 不需要更新，向下执行
									isVersionFinish = true;
									// Both requests run at the same time and may finish in either
									// order, which is why each completion calls startMainActivity.
									postBaseInformation();// 获取基本信息
									getBannerIamge();// 获取服务器图片
								}
							}
						});
					}
				});

	}

	/**
	 * 启动主界面
	 */
	private void startMainActivity() {
		// Reached from the base information callback and from onPostExecute. If base information
		// finishes first, _isExe is still false and nothing happens, and the later download
		// completion launches.
		if (isVersionFinish && isBaseInfoFinish && _isExe) {
			Intent intent = new Intent(SplashActivity.this, MainActivity.class);
			intent.putParcelableArrayListExtra(MainActivity.KEY_RESULT,
					(ArrayList<? extends Parcelable>) infos);
			intent.putExtra("type", 1);
			startActivity(intent);
			// Closing the splash keeps Back from returning to it.
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 获取基本信息
	 */
	private void postBaseInformation() {
		RequestParams params = UrlManager.getDefaultRequestParmas();
		details.postData("https://appinf.shop.example/android/base.action", params,
				new HttpRequestListener() {
					@Override
					public void onProgress(long position, long sum) {
					}

					@Override
					public void onFinish(boolean isOK) {
						SplashActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// A result of 0 is the success case; the flag is set either way so
								// a failed request does not block the launch.
								if (details.getResult() == 0) {
									beanBaseInformation = details
											.getBeanObject(BeanBaseInformation.class);
									JyhLibrary.setValueInPrefences(
											SplashActivity.this, "telnum",
											beanBaseInformation.getTelnum());
								}
								isBaseInfoFinish = true;
								startMainActivity();

							}
						});

					}
				});
	}

	/**
	 * 获取banner图片
	 */
	private void getBannerIamge() {
		RequestParams params = UrlManager.getDefaultRequestParmas();
		imageHttp.postData("https://appinf.shop.example/android/getCarousel.action", params,
				new HttpRequestListener() {
					@Override
					public void onProgress(long position, long sum) {
					}

					@Override
					public void onFinish(boolean isOK) {
						// The task runs whatever the result code, so a failed carousel request
						// still leads to the launch.
						if (imageHttp.getResult() == 0) {
							infos = imageHttp.getBeanList(BeanImageList.class);
							count = infos.size();
						}
						task.execute();
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back ends the whole process during start-up, not just this screen.
			System.exit(0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 异步加载
	 */
	class downloadImageTask extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			// Images are fetched one after another on the background thread.
			for (int i = 0; i < infos.size(); i++) {
				mDownloadImage = HttpUtils.getNetWorkBitmap(infos.get(i)
						.getPIC());
				bitmapList.add(mDownloadImage);
			}
			for (int i = 0; i < strList.size(); i++) {
				mDownloadImage = HttpUtils.getNetWorkBitmap(strList.get(i));
				tabBitMapList.add(mDownloadImage);
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// 记录当前完成计数
			tempCount++;
			System.out.println(count + "=" + tempCount);

			super.onPostExecute(result);
			// onPostExecute runs on the UI thread, the same thread that sets the other two flags.
			_isExe = true;
			startMainActivity();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
	}

}
