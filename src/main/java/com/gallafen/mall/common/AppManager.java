/*
 * Keeps a process-wide stack of activities behind a lazily created singleton.
 */
package com.gallafen.mall.common;

import android.app.Activity;

import java.util.Stack;

/**
 * 应用程序Activity管理类：记录打开过的Activity
 */
public class AppManager {

	private static Stack<Activity> activityStack;
	private static AppManager instance;

	private AppManager() {
	}

	/**
	 * 单一实例
	 */
	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 添加Activity到堆栈
	 */
	public void addActivity(Activity activity) {
		// The stack is also created on the first add, so it stays null until an activity is added.
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		activityStack.add(activity);
	}
}
