/*
 * Colours the status bar area by adding a plain View to the window's decor view, sized to the
 * status bar height and pinned to the top. Whether that view exists is decided once in the
 * constructor, from the API level and the translucent-status flag. Both setters do nothing when it
 * does not exist.
 */
package com.torriren.jyhlibrary.system;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 状态栏着色：窗口设置了FLAG_TRANSLUCENT_STATUS（API 19+）时，在状态栏后面放一个与状态栏等高的着色视图
 */
public class SystemBarTintManager {

	private final boolean mStatusBarAvailable;
	private View mStatusBarTintView;

	public SystemBarTintManager(Activity activity) {
		Window win = activity.getWindow();
		ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();
		// The flag is read only here, so the window must already be translucent when this object
		// is created; setting the flag later adds no view.
		mStatusBarAvailable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& (win.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
		if (mStatusBarAvailable) {
			mStatusBarTintView = new View(activity);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					getStatusBarHeight(activity.getResources()));
			params.gravity = Gravity.TOP;
			mStatusBarTintView.setLayoutParams(params);
			// Starts hidden until setStatusBarTintEnabled(true) shows it.
			mStatusBarTintView.setVisibility(View.GONE);
			decorViewGroup.addView(mStatusBarTintView);
		}
	}

	private static int getStatusBarHeight(Resources res) {
		int resId = res.getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the platform dimension is absent, which gives a zero-height
		// view.
		return resId > 0 ? res.getDimensionPixelSize(resId) : 0;
	}

	/**
	 * 是否显示状态栏着色（窗口非透明状态栏时无效）
	 */
	public void setStatusBarTintEnabled(boolean enabled) {
		if (mStatusBarAvailable) {
			mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 状态栏着色资源（颜色或图片）
	 */
	public void setStatusBarTintResource(int res) {
		if (mStatusBarAvailable) {
			mStatusBarTintView.setBackgroundResource(res);
		}
	}
}
