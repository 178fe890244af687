/*
 * Holds the pull state for the frame layout: header height, current and previous position, the
 * last touch y and the damped offset of the latest move. Positions are whole pixels counted from
 * POS_START (0), and the refresh line equals the header height.
 */
package com.torriren.jyhlibrary.controls.pull.indicator;

/**
 * 下拉位置指示器：记录头部高度、当前偏移与手指位置
 */
public class PtrIndicator {

	public static final int POS_START = 0;

	/** 下拉阻力：手指移动距离 / 阻力 = 头部移动距离 */
	private float mResistance = 1.7f;
	private int mHeaderHeight;
	private int mCurrentPos = POS_START;
	private int mLastPos = POS_START;
	private float mLastMoveY;
	private float mOffsetY;
	private boolean mIsUnderTouch = false;

	public void onPressDown(float y) {
		mIsUnderTouch = true;
		mLastMoveY = y;
		mOffsetY = 0;
	}

	/**
	 * 手指移动，计算本次头部应移动的距离（已计阻力）
	 */
	public void onMove(float y) {
		// Finger travel is divided by the resistance; a 34 px move gives 20 px of header travel.
		mOffsetY = (y - mLastMoveY) / mResistance;
		mLastMoveY = y;
	}

	public void onRelease() {
		mIsUnderTouch = false;
	}

	public boolean isUnderTouch() {
		return mIsUnderTouch;
	}

	public float getOffsetY() {
		return mOffsetY;
	}

	public void setCurrentPos(int current) {
		// Keeps the previous position, so crossRefreshLineFromTopToBottom can tell a crossing from
		// staying past the line.
		mLastPos = mCurrentPos;
		mCurrentPos = current;
	}

	public int getCurrentPosY() {
		return mCurrentPos;
	}

	public void setHeaderHeight(int height) {
		mHeaderHeight = height;
	}

	public int getHeaderHeight() {
		return mHeaderHeight;
	}

	public boolean isInStartPosition() {
		return mCurrentPos == POS_START;
	}

	public boolean hasLeftStartPosition() {
		return mCurrentPos > POS_START;
	}

	/** 刷新触发线：头部完全拉出 */
	public int getOffsetToRefresh() {
		return mHeaderHeight;
	}

	public boolean isOverOffsetToRefresh() {
		return mCurrentPos >= getOffsetToRefresh();
	}

	public boolean crossRefreshLineFromTopToBottom() {
		return mLastPos < getOffsetToRefresh() && mCurrentPos >= getOffsetToRefresh();
	}

	/** 下拉进度，头部完全拉出为1 */
	public float getCurrentPercent() {
		// A zero header height returns 0 instead of dividing by zero; 60 of 120 gives 0.5.
		return mHeaderHeight == 0 ? 0 : mCurrentPos * 1f / mHeaderHeight;
	}
}
