/*
 * A button that counts down while disabled, showing the remaining seconds followed by textAfter
 * and restoring textBefore when the count ends. startTimer and onCreate both go through start,
 * which replaces any running timer. If the view detaches mid-count, the remaining time and the
 * detach moment go into the shared MyApplication.map. onCreate on the next instance subtracts the
 * time elapsed since then and resumes the count.
 */
package com.gallafen.mall;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

import com.gallafen.mall.common.MyApplication;

import java.util.HashMap;

/**
 * 获取验证码的倒计时按钮：startTimer() 后在倒计时期间不可点击，显示剩余秒数；结束后恢复。
 * 点击本身不启动倒计时. 页面销毁重建时剩余时间保存在 MyApplication.map 中.
 */
public class TimeUtil extends Button {
	private static final String TIME = "time";
	private static final String CTIME = "ctime";
	/**
	 * Default countdown length in milliseconds (60 s).
	 */
	private long lenght = 60 * 1000;
	private long remain;
	private String textBefore = "获取验证码";
	private String textAfter = "秒后重新获取";
	private CountDownTimer timer;

	public TimeUtil(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 在 Activity.onCreate 中调用：接着上次未走完的倒计时 */
	public void onCreate(Bundle bundle) {
		if (MyApplication.map == null || !MyApplication.map.containsKey(TIME)) {
			return;
		}
		// Both keys are removed, so a saved countdown resumes only once. With 40000 ms saved and
		// 5000 ms elapsed it resumes at 35000 ms; a result at or below zero leaves the button
		// enabled.
		long left = MyApplication.map.remove(TIME)
				- (System.currentTimeMillis() - MyApplication.map.remove(CTIME));
		if (left > 0) {
			start(left);
		}
	}

	public TimeUtil setTextBefore(String textBefore) {
		this.textBefore = textBefore;
		if (timer == null) {
			setText(textBefore);
		}
		return this;
	}

	public TimeUtil setTextAfter(String textAfter) {
		this.textAfter = textAfter;
		return this;
	}

	public TimeUtil setLenght(long lenght) {
		this.lenght = lenght;
		return this;
	}

	/** 开始倒计时 */
	public void startTimer() {
		start(lenght);
	}

	private void start(long time) {
		if (timer != null) {
			timer.cancel();
		}
		remain = time;
		setEnabled(false);
		// Whole seconds are shown through integer division, so 35000 ms reads 35 and 999 ms reads
		// 0.
		setText(time / 1000 + textAfter);
		timer = new CountDownTimer(time, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// remain tracks the latest tick so that onDetachedFromWindow can save it.
				remain = millisUntilFinished;
				setText(millisUntilFinished / 1000 + textAfter);
			}

			@Override
			public void onFinish() {
				timer = null;
				setEnabled(true);
				setText(textBefore);
			}
		};
		timer.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (timer != null) {
			timer.cancel();
			timer = null;
			if (MyApplication.map == null) {
				MyApplication.map = new HashMap<String, Long>();
			}
			MyApplication.map.put(TIME, remain);
			MyApplication.map.put(CTIME, System.currentTimeMillis());
		}
	}
}
