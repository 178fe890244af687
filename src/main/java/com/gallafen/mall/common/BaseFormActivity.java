/*
 * Gives screens a base Activity with a shared header bar, progress and message dialogs, a tinted
 * status bar, image-loading presets, and pull-to-refresh with paging at the end of a list. Loading
 * goes through searchHttpData. A pull gesture calls it with true. Reaching the last list row while
 * paging is enabled calls it with false. The subclass then calls refreshHttpData when data
 * arrives, which closes the pull header and hides the progress dialog. Header helpers look up
 * views by fixed ids on every call. Flags such as mIsPullEnabled, mPullRefreshWait,
 * isLoadNextPage, mIsInfoChange and isReceiveBack are set by subclasses or listeners and read
 * inside callbacks.
 */
package com.gallafen.mall.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torriren.jyhlibrary.JyhLibrary;
import com.torriren.jyhlibrary.controls.pull.PtrFrameLayout;
import com.torriren.jyhlibrary.controls.pull.PtrHandler;
import com.torriren.jyhlibrary.controls.pull.PtrUIHandler;
import com.torriren.jyhlibrary.controls.pull.header.StoreHouseHeader;
import com.torriren.jyhlibrary.controls.pull.indicator.PtrIndicator;
import com.torriren.jyhlibrary.dailog.CustomDialog;
import com.torriren.jyhlibrary.http.HttpXmlRequest;
import com.torriren.jyhlibrary.imageloader.core.DisplayImageOptions;
import com.torriren.jyhlibrary.imageloader.core.assist.ImageScaleType;
import com.torriren.jyhlibrary.imageloader.core.display.RoundedBitmapDisplayer;
import com.torriren.jyhlibrary.system.SystemBarTintManager;
import com.gallafen.mall.LoginActivity;
import com.gallafen.mall.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Base activity for form screens. Subclasses override searchHttpData to load data.
 */
public class BaseFormActivity extends Activity {

	/**
	 * Only the most recent dialog from ProgressShow is kept here, so ProgressHide and
	 * ProgressIsShow act on that one alone.
	 */
	private ProgressDialog dialog;
	/**
	 * 是否接收消息变化 = false
	 */
	private boolean isReceiveMsg = false;
	/**
	 * 数据是否有变化,用于判断是否保存 = false
	 */
	protected boolean mIsInfoChange = false;
	/**
	 * 是否接收导航条返回按钮 = false
	 */
	private boolean isReceiveBack = false;
	/**
	 * 是否检查版本更新 = false;
	 */
	private boolean isCheckVersion = false;
	/**
	 * 是否接收后台请求重定向
	 */
	private boolean isReceiveCheckOut = true;
	/**
	 * 是否允许取消加载圈
	 */
	private boolean isProgressCancelable = false;

	/**
	 * 自定义下拉刷新控件
	 */
	protected PtrFrameLayout pullFrame;

	/**
	 * 动画下拉控件
	 */
	protected StoreHouseHeader pullHeader;

	/**
	 * 是否允许下拉刷新
	 */
	private boolean mIsPullEnabled = true;

	/**
	 * PullRefresh刷新是否等待
	 */
	private boolean mPullRefreshWait = false;

	/**
	 * Gates paging from the list's scroll listener; while it is false, stopping on the last row
	 * does not call searchHttpData.
	 */
	private boolean isLoadNextPage = false;


	/**
	 * onDestroy tries to unregister this receiver whether or not a subclass ever registered it.
	 */
	protected BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context arg0, Intent intent) {

		}
	};

	/**
	 * requestWindowFeature only takes effect before a content view is set, so subclasses must call
	 * setContentView after super.onCreate.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		AppManager.getAppManager().addActivity(this);
	}

	/**
	 * 默认图片 读取配制显示
	 * @param intResID
	 * @return
	 */
	public DisplayImageOptions getDefaultImageOptions(int intResID) {
		// Uses one drawable for loading, empty Uri and failure, caches both in memory and on disk,
		// and applies EXIF orientation. RGB_565 decodes at two bytes per pixel and drops alpha, so
		// transparent images lose their transparency.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(intResID)
				.showImageForEmptyUri(intResID)
				.showImageOnFail(intResID)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/**
	 * On KitKat and later the status bar is made translucent first, so the theme-coloured tint
	 * view can show behind it; on older versions only the tint manager setup runs.
	 */
	public void initSystemBar(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.theme_color);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// Sets or clears just the translucent-status bit and leaves the other window flags as
			// they were.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * 圆角默认图片 读取配制显示
	 * @param intCornerSize 圆角大小
	 */
	protected DisplayImageOptions getDefaultImageOptions(int intResID,int intCornerSize) {
		// Same presets as the single-argument version, plus EXACTLY scaling and a rounded
		// displayer whose corner radius is intCornerSize.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(intResID)
				.showImageForEmptyUri(intResID)
				.showImageOnFail(intResID)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new RoundedBitmapDisplayer(intCornerSize))
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}


	/**
	 * The analytics resume call here is paired with the pause call in onPause.
	 */
	@SuppressLint("NewApi") @Override protected void onResume() {
		super.onResume();

        // 友盟统计
        MobclickAgent.onResume(this);
	}

	@Override protected void onDestroy() {
		
		// The receiver may never have been registered.
		try { 
			// The empty catch swallows the error raised for an unregistered receiver, so
			// super.onDestroy always runs.
			unregisterReceiver(mBroadcastReceiver);
		} catch(Exception e){}

        super.onDestroy();
	}

	@Override protected void onPause() {
		super.onPause();

        // 友盟统计
        MobclickAgent.onPause(this);
	}

	/**
	 * Hook for loading: isFirst is true from a pull refresh and false from paging at the end of a
	 * list; the default body loads nothing.
	 */
	protected void searchHttpData(boolean isFirst){}

	/**
	 * Subclasses call this after data arrives.
	 */
	protected void refreshHttpData() {
		// refreshComplete is posted to the frame's message queue, so it runs on the UI thread on a
		// later pass. When setInitPullHeaderView was never called, only the progress dialog is
		// hidden.
		if (pullFrame != null)
			pullFrame.post(new Runnable() {
				@Override public void run() {
					pullFrame.refreshComplete();
				}
			});

		ProgressHide();
	}

	// 打开软键盘
	public void showKeyboard(View view) {
		// On API 10 and below, a view that already has focus loses it first and then requests it
		// again.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			if (view.hasFocus()) view.clearFocus();
		}
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(INPUT_METHOD_SERVICE);
		// Flag 0 asks for the keyboard with no extra show conditions.
		imm.showSoftInput(view, 0);
	}

	// 关闭软键盘
	public void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(INPUT_METHOD_SERVICE);
		// The view's window token picks the window whose keyboard is hidden, so any view attached
		// to this screen will do.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	protected void setIsReceiveCheckOut(boolean value) { isReceiveCheckOut = value;}

	protected void setIsCheckVersion(boolean value) { isCheckVersion = value; }

	protected void setFormTitle(int intResID) {
		setFormTitle(getResources().getString(intResID));
	}

	protected void setFormTitle(String strTitle) {
		Button txtTitle = findViewById(R.id.header_txtTitle);
		if (txtTitle != null) {
			// Titles longer than ten characters keep their first nine plus an ellipsis: an
			// 11-character "ABCDEFGHIJK" becomes "ABCDEFGHI...", while a 10-character title stays
			// unchanged.
			if (strTitle != null && strTitle.length() > 10) {
				strTitle = strTitle.substring(0, 9) + "...";
			}
			txtTitle.setText(strTitle);
		}
	}

	/**
	 * A non-null view is appended after any existing children rather than replacing them; passing
	 * null clears the container instead.
	 */
	protected void SetFormContextView(View view) {
		LinearLayout layoutView = (LinearLayout)findViewById(R.id.layoutView);
		if (layoutView != null) {
			if (view != null)
				layoutView.addView(view);
			else
				layoutView.removeAllViews();
		}
	}

	protected void SetFormContextView(View view, LinearLayout.LayoutParams params) {
		LinearLayout layoutView = (LinearLayout) findViewById(R.id.layoutView);
		if (layoutView != null) {
			if (view != null)
				layoutView.addView(view, params);
			else
				layoutView.removeAllViews();
		}
	}

	protected void setFormTitleColor(int colorValue) {
		Button txtTitle = findViewById(R.id.header_txtTitle);
		if (txtTitle != null)
			txtTitle.setTextColor(colorValue);
	}

	/**
	 * The single-argument setTextSize treats the number as scaled pixels (sp).
	 */
	protected void setFormTitleSize(int titleSize) {
		Button txtTitle = findViewById(R.id.header_txtTitle);
		if (txtTitle != null)
			txtTitle.setTextSize(titleSize);
	}

	/**
	 * Uses density-independent pixels, so the size ignores the user's font-scale setting, unlike
	 * setFormTitleSize.
	 */
	protected void setFormTitleSizeOfDip(int titleSize) {
		Button txtTitle = findViewById(R.id.header_txtTitle);
		if (txtTitle != null)
			txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleSize);
	}

	/**
	 * Returns an empty string when the layout has no title view.
	 */
	protected String getFormTitle() {
		Button txtTitle = findViewById(R.id.header_txtTitle);
		return txtTitle != null ? String.valueOf(txtTitle.getText()) : "";
	}

	/**
	 * Unlike the title helpers, the left and right button helpers use the view without a null
	 * check, so the layout must contain the header buttons.
	 */
	protected void setLeftButtonText(int resID) {
		Button btnLeft = findViewById(R.id.header_LeftButton);
		btnLeft.setText(resID);
	}
	protected void setLeftButtonText(String strText) {
		Button btnLeft = findViewById(R.id.header_LeftButton);
		btnLeft.setText(strText);
	}

	protected void setLeftButtonBackground(int resid) {
		Button btnLeft = (Button) findViewById(R.id.header_LeftButton);
		btnLeft.setBackgroundResource(resid);
	}

	protected void setLeftButtonBackground(Drawable drawable) {
		Button btnLeft = (Button) findViewById(R.id.header_LeftButton);
		btnLeft.setBackgroundDrawable(drawable);
	}

	protected String getLeftButtonText() {
		Button btnLeft = (Button) findViewById(R.id.header_LeftButton);
		return btnLeft.getText().toString();
	}

	protected void setLeftButtonVisible(int intVisible) {
		Button btnLeft = findViewById(R.id.header_LeftButton);
		btnLeft.setVisibility(intVisible);
	}

	protected void setLeftButtonOnClickListen(View.OnClickListener clickListener) {
		Button btnLeft = findViewById(R.id.header_LeftButton);
		btnLeft.setOnClickListener(clickListener);
	}

	/**
	 * When mIsInfoChange is true, the user must confirm before the screen closes. Otherwise it
	 * closes at once.
	 */
	protected void setLeftButtonOnDefaultClickListen() {
		// 导航栏返回事件
		setLeftButtonOnClickListen(new View.OnClickListener(){
			public void onClick(View paramView) {
				if (mIsInfoChange) {
					CustomDialog.Builder builder = new CustomDialog.Builder(BaseFormActivity.this);
					builder.setTitle(R.string.dialog_title_tip);
					builder.setMessage(R.string.dialog_message_savetip);
					// Here the positive button is Cancel and only dismisses the dialog; the
					// negative button confirms. The same order is used in the other dialogs in
					// this class.
					builder.setPositiveButton(R.string.dialog_button_cancel, null);
					builder.setNegativeButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}});
					builder.create().show();
				} else {
					finish();
				}
			}
		});
	}

	protected void setRightButtonText(int intResID) {
		setRightButtonText(getResources().getString(intResID));
	}

	/**
	 * Non-empty text clears the background so the text replaces any icon; null or empty text
	 * leaves the current background in place.
	 */
	protected void setRightButtonText(String strText) {
		Button btnRight = findViewById(R.id.header_RightButton);
		if (strText != null && strText.length() > 0)
			btnRight.setBackgroundDrawable(null);
		btnRight.setText(strText);
	}

	/**
	 * Only visibility changes: counts above zero show the badge, and zero or negative counts hide
	 * it with INVISIBLE, which keeps its layout space.
	 */
	protected void setRigthButtonMsgCount(int intCount) {
		TextView textView = (TextView)findViewById(R.id.textViewCount);
		if (textView != null) {
			if (intCount > 0)
				textView.setVisibility(View.VISIBLE);
			else
				textView.setVisibility(View.INVISIBLE);
		}
	}

	protected void setRightButtonBackground(int resid) {
		Button btnRight = findViewById(R.id.header_RightButton);
		btnRight.setBackgroundResource(resid);
	}

	protected void setRightButtonBackGround(Drawable drawable) {
		Button btnRight = findViewById(R.id.header_RightButton);
		btnRight.setBackgroundDrawable(drawable);
	}

	/**
	 * Width and height are raw pixels or the LayoutParams constants; other layout parameters are
	 * kept.
	 */
	protected void setRightButtonSize(int width, int height) {
		Button btnRight = findViewById(R.id.header_RightButton);
		ViewGroup.LayoutParams layoutParams = btnRight.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = height;
		btnRight.setLayoutParams(layoutParams);
	}

	protected String getRightButtonText() {
		Button btnRight = findViewById(R.id.header_RightButton);
		return btnRight.getText().toString();
	}

	protected void setRightButtonVisible(int intVisible) {
		Button btnRight = findViewById(R.id.header_RightButton);
		btnRight.setVisibility(intVisible);
	}

	protected void setRightButtonOnClickListen(View.OnClickListener clickListener) {
		Button btnRight = findViewById(R.id.header_RightButton);
		btnRight.setOnClickListener(clickListener);
	}

	protected void setIsReceiveBack(boolean isBack) {
		isReceiveBack = isBack;
	}

	/**
	 * The flag is read when ProgressShow builds a dialog, so changing it affects only later
	 * dialogs.
	 */
	protected void setIsProgressCancelable(boolean isAble) { isProgressCancelable = isAble; }

	public void ProgressShow(int intResID) {
		ProgressShow(getResources().getString(intResID));
	}

	/**
	 * Each call builds a new dialog and overwrites the field. Pair it with ProgressHide, or with
	 * refreshHttpData, before showing another.
	 */
	public void ProgressShow(String strMessage){
		dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(strMessage);
		dialog.setIndeterminate(false);
		dialog.setCancelable(isProgressCancelable);
		dialog.show();
	}

	/**
	 * Safe to call when no dialog was ever shown or it is already dismissed.
	 */
	public void ProgressHide(){
		if(dialog!=null&&dialog.isShowing()){
			dialog.dismiss();
		}
	}

	protected boolean ProgressIsShow(){
		return dialog!=null&&dialog.isShowing();
	}

	/**
	 * Only when isReceiveBack is set does the back key open an exit confirmation. Every other key,
	 * and back when the flag is off, goes to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isOnKeyDown = false;
		if (isReceiveBack) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				CustomDialog.Builder dialog = new CustomDialog.Builder(this);
				dialog.setTitle(R.string.dialog_title_tip);
				dialog.setMessage(R.string.dialog_exit_tip);
				dialog.setPositiveButton(R.string.dialog_button_cancel, null);
				dialog.setNegativeButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialog, int which) {

						// 登出去登陆页
						Intent intent = new Intent(BaseFormActivity.this, LoginActivity.class);
						// CLEAR_TOP makes an existing login screen in the task come forward,
						// closing the activities above it.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				});
				dialog.create().show();
				// Returning true consumes the back key, so the screen stays open until the user
				// chooses.
				isOnKeyDown = true;

			} else {
				isOnKeyDown = super.onKeyDown(keyCode, event);
			}
		} else {
			isOnKeyDown = super.onKeyDown(keyCode, event);
		}
		return isOnKeyDown;
	}

	/**
	 * Calls Activity.onResume directly, skipping this class's analytics call, and always returns
	 * true.
	 */
	protected boolean onCheckResume() { super.onResume(); return true; }

	///////////////////////////////////////////////// 版本更新代码 ///////////////////////////////////////////////////////////////////////////////////////////
	private void checkupdateversion() { }

	/**
	 * Starts a view intent with the APK MIME type on the file's Uri, leaving installation to
	 * whatever activity handles it.
	 */
	protected void installApk(File file){
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
		startActivity(intent);
	}
	///////////////////////////////////////////////// 公共委托方法区域 ///////////////////////////////////////////////////////////////////////////////////////


	protected void showMessageTip(int intMessage){
		showMessageTip(getResources().getString(intMessage));
	}

	/**
	 * Shows a single-button notice with the standard tip title; the button has no listener.
	 */
	protected void showMessageTip(String strMessage){
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
		customBuilder.setTitle(getResources().getString(R.string.dialog_title_tip));
		customBuilder.setMessage(strMessage);
		customBuilder.setNegativeButton(getResources().getString(R.string.dialog_button_okknow), null);
		customBuilder.create().show();
	}

	protected void showMessageTip(String strTitle, String strMessage){
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
		customBuilder.setTitle(strTitle);
		customBuilder.setMessage(strMessage);
		customBuilder.setNegativeButton(getResources().getString(R.string.dialog_button_okknow), null);
		customBuilder.create().show();
	}

	protected void showMessageTip(int msgRes, DialogInterface.OnClickListener listener){
		showMessageTip(getResources().getString(msgRes), listener);

	}

	public void showMessageTip(String strMessage, DialogInterface.OnClickListener listener){
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
		customBuilder.setTitle(getResources().getString(R.string.dialog_title_tip));
		customBuilder.setMessage(strMessage);
		customBuilder.setNegativeButton(getResources().getString(R.string.dialog_button_okknow), listener);
		customBuilder.create().show();
	}

	public void showMessageQuestion(int resMessage, DialogInterface.OnClickListener listener) {
		showMessageQuestion(getResources().getString(resMessage), listener);
	}

	/**
	 * A two-button question: Cancel only dismisses, and the listener runs only on confirm.
	 */
	protected void showMessageQuestion(String strMessage, DialogInterface.OnClickListener listener){
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
		customBuilder.setTitle(getResources().getString(R.string.dialog_title_tip));
		customBuilder.setMessage(strMessage);
		customBuilder.setPositiveButton(R.string.dialog_button_cancel, null);
		customBuilder.setNegativeButton(getResources().getString(R.string.dialog_button_ok), listener);
		customBuilder.create().show();
	}

	/**
	 * Uses the app's own widget dialog rather than the library builder; its one button has an
	 * empty handler.
	 */
	public void showNewMessageTip(String message) {
		com.gallafen.mall.widget.CustomDialog dialog = new com.gallafen.mall.widget.CustomDialog(this).builder();
		dialog.setMsg(message);
		dialog.setNegativeButton("好", new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		dialog.show();
	}

	public void showNewMessageQuestion(String strMessage, View.OnClickListener listener) {
		com.gallafen.mall.widget.CustomDialog dialog = new com.gallafen.mall.widget.CustomDialog(this).builder();
		dialog.setMsg(strMessage);
		dialog.setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		dialog.setPositiveButton("好",listener);
		dialog.show();
	}


	/**
	 * A result of 1 counts as success and returns true. Any other result shows the server's
	 * message and returns false. If reading the response throws, for example on a null domain, the
	 * error is logged and false is returned.
	 */
	public boolean checkHttpResponseStatus(final HttpXmlRequest domain) {
		try {
			if (domain.getResult() != 1) {
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(BaseFormActivity.this);
				customBuilder.setTitle(getResources().getString(R.string.dialog_title_tip));
				customBuilder.setMessage(domain.getResultMessage());
				customBuilder.setNegativeButton(getResources().getString(R.string.dialog_button_okknow), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (domain.getResult() == 1001) {
							Runnable checkOut = new Runnable() {
								@Override
								public void run() {
								}
							};
							runOnUiThread(checkOut);
						}
					}
				});
				CustomDialog custom = customBuilder.create();
				custom.show();
				return false;
			}
			return true;
		} catch(Exception ex) {
			Log.e("CheckHttpResult Error", ex.toString());
			return false;
		}
	}

	/**
	 * Returns a file-scheme Uri's path directly and looks up other schemes in the media DATA
	 * column. Null means the path could not be found.
	 */
	protected String getFilePath(Uri mUri) {
		String path = null;
		try {
			if ("file".equals(mUri.getScheme())) {
				path = mUri.getPath();
			} else {
				path = getFilePathByUri(mUri);
			}
		} catch (FileNotFoundException e) {
		}
		return path;
	}
	protected String getFilePathByUri(Uri mUri) throws FileNotFoundException {
		String[] proj = { MediaStore.Images.Media.DATA };
		// managedQuery ties the cursor to this activity's lifecycle, which is why the method never
		// closes it.
		Cursor actualimagecursor = managedQuery(mUri, proj, null, null, null);
		if (actualimagecursor == null)
			return null;
		int actual_image_column_index = actualimagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
		// Returns null when the DATA column is missing or the cursor has no rows; otherwise the
		// first row's value is used.
		if (actual_image_column_index < 0 || !actualimagecursor.moveToFirst())
			return null;

		return actualimagecursor.getString(actual_image_column_index);
	}

	/**
	 * The layout must contain the ptrFrameLayout view; it is used without a null check. Pulling
	 * down calls searchHttpData(true), and the header stays visible until refreshHttpData
	 * completes the refresh.
	 */
	@SuppressWarnings("all")
	protected void setInitPullHeaderView() {

		// Pulling starts enabled; for list screens, setInitPullOfListView then toggles it while
		// scrolling.
		setIsPullEnabled(true);

		// RefreshFrame脚本初始化
		pullFrame = (PtrFrameLayout)findViewById(R.id.ptrFrameLayout);
		pullFrame.setPullToRefresh(false);
		pullFrame.setKeepHeaderWhenRefresh(true);
		pullFrame.setBackgroundColor(Color.WHITE);

		pullHeader = new StoreHouseHeader(this);
		// Converts 15 dp to pixels and uses it as top padding, so the animated header text does
		// not touch the edge.
		pullHeader.setPadding(0, JyhLibrary.dipToPx(this, 15), 0, 0);
		pullHeader.setScale(1f);
		pullHeader.initWithString("MANOCLOUD");
		pullHeader.setTextColor(getResources().getColor(R.color.theme_color));
		pullFrame.setDurationToCloseHeader(500);
		pullFrame.setHeaderView(pullHeader);
		pullFrame.addPtrUIHandler(pullHeader);
		pullFrame.addPtrUIHandler(new PtrUIHandler() {
			private int mLoadTime = 0;

			@Override public void onUIReset(PtrFrameLayout frame) {
			}
			@Override public void onUIRefreshPrepare(PtrFrameLayout frame) {
			}
			@Override public void onUIRefreshBegin(PtrFrameLayout frame) {
			}
			@Override public void onUIRefreshComplete(PtrFrameLayout frame) {
			}
			@Override public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
			}
		});
		pullFrame.setPtrHandler(new PtrHandler() {
			@Override public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// mPullRefreshWait overrides everything: while it is true no refresh can start,
				// even with pulling enabled.
				return mPullRefreshWait ? false : mIsPullEnabled;
			}
			@Override public void onRefreshBegin(PtrFrameLayout frame) {
				searchHttpData(true);
			}
		});
	}

	protected void setIsPullEnabled(boolean isEnabled) {
		mIsPullEnabled = isEnabled;
	}

	/**
	 * Lets a subclass block pull refreshes, for example while another load is in progress, without
	 * touching mIsPullEnabled.
	 */
	protected void setPullRefreshWait(boolean isEnabled) {
		mPullRefreshWait = isEnabled;
	}

	protected void setLoadNextPageEnabled(boolean enabled) {
		isLoadNextPage = enabled;
	}

	/**
	 * Replaces any existing scroll listener on the list. It keeps the pull gesture enabled only
	 * while the list sits at its very top, and asks for the next page when scrolling stops on the
	 * last row.
	 */
	@SuppressWarnings("all")
	protected void setInitPullOfListView(ListView mListView) {
		// 控件栈顶底
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int lastItemIndex;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				try {
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						// Example: 15 adapter rows with rows 10 to 14 visible give lastItemIndex
						// 14, which equals 15 - 1, so the next page loads. Exceptions such as a
						// missing adapter are swallowed.
						if (lastItemIndex == view.getAdapter().getCount() - 1) {
							if (isLoadNextPage) {
								searchHttpData(false);
							}
						}
					}
				} catch (Exception e) { }
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// Pulling is allowed only when row 0 is visible and its top lines up with the
				// list's top padding, or when the list has no children; any scroll offset disables
				// it.
				if (view.getFirstVisiblePosition() == 0) {
					View sectionView = view.getChildAt(0);
					if (sectionView != null) {
						if (sectionView.getTop() == view.getPaddingTop()) {
							setIsPullEnabled(true);
						} else {
							setIsPullEnabled(false);
						}
					} else {
						setIsPullEnabled(true);
					}
				} else {
					setIsPullEnabled(false);
				}

				// Records the index of the last visible row for onScrollStateChanged; with 0
				// visible rows it is firstVisibleItem - 1.
				lastItemIndex = firstVisibleItem + visibleItemCount - 1;
			}
		});
	}

}
