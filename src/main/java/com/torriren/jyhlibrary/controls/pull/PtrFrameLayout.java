/*
 * Hosts a header view above one content child and moves both down as the user drags, driving a
 * status that goes from init through prepare and loading to complete. dispatchTouchEvent feeds
 * finger positions to a PtrIndicator, which turns them into damped offsets. movePos applies each
 * offset to both children, updates the status and notifies every registered PtrUIHandler. On
 * release or on refreshComplete, a ScrollTask animates the position to the header height or back
 * to zero on the main thread, and reaching zero resets the status. Touch handling takes effect
 * only once both the header and a content child exist.
 */
package com.torriren.jyhlibrary.controls.pull;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.torriren.jyhlibrary.controls.pull.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新容器：包含一个头部视图（setHeaderView）与XML中的内容子视图。
 * 向下拖动内容时先询问PtrHandler.checkCanDoRefresh，拉过头部高度后（松手或拉过即）开始刷新，
 * refreshComplete()后在设定时间内收起头部并复位。
 */
public class PtrFrameLayout extends ViewGroup {

	/** 初始状态 */
	public final static byte PTR_STATUS_INIT = 1;
	/** 已拉出，尚未刷新 */
	public final static byte PTR_STATUS_PREPARE = 2;
	/** 刷新中 */
	public final static byte PTR_STATUS_LOADING = 3;
	/** 刷新完成，头部收起中 */
	public final static byte PTR_STATUS_COMPLETE = 4;

	/**
	 * The status moves from INIT to PREPARE in movePos, PREPARE to LOADING in startRefresh,
	 * LOADING to COMPLETE in refreshComplete, and PREPARE or COMPLETE back to INIT in tryToReset.
	 */
	private byte mStatus = PTR_STATUS_INIT;
	private View mHeaderView;
	private View mContent;
	private PtrHandler mPtrHandler;
	private final List<PtrUIHandler> mUIHandlers = new ArrayList<PtrUIHandler>();
	/**
	 * Holds the current position, header height and touch state; onLayout and the animation read
	 * the position from here.
	 */
	private final PtrIndicator mIndicator = new PtrIndicator();

	/** true：拉过刷新线立即刷新；false：松手时才刷新 */
	private boolean mPullToRefresh = false;
	/** 刷新时是否保持头部显示 */
	private boolean mKeepHeaderWhenRefresh = true;
	/** 未刷新松手时回弹时间 */
	private int mDurationToClose = 200;
	/** 刷新完成后收起头部的时间 */
	private int mDurationToCloseHeader = 1000;

	private final int mTouchSlop;
	private float mDownY;
	/** 本次手势是否正在拖动头部 */
	private boolean mPulling = false;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * A single reusable animation: starting it again cancels the previous run.
	 */
	private final ScrollTask mScrollTask = new ScrollTask();

	public PtrFrameLayout(Context context) {
		this(context, null);
	}

	public PtrFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The first child that is not the header becomes the content; only it and the header are
		// measured and laid out.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != mHeaderView) {
				mContent = child;
				break;
			}
		}
	}

	public void setPullToRefresh(boolean pullToRefresh) {
		mPullToRefresh = pullToRefresh;
	}

	public void setKeepHeaderWhenRefresh(boolean keepOrNot) {
		mKeepHeaderWhenRefresh = keepOrNot;
	}

	public void setDurationToCloseHeader(int duration) {
		mDurationToCloseHeader = duration;
	}

	public void setPtrHandler(PtrHandler ptrHandler) {
		mPtrHandler = ptrHandler;
	}

	public void addPtrUIHandler(PtrUIHandler ptrUIHandler) {
		// Null and duplicate handlers are ignored, so each handler is notified once per event.
		if (ptrUIHandler != null && !mUIHandlers.contains(ptrUIHandler)) {
			mUIHandlers.add(ptrUIHandler);
		}
	}

	/**
	 * 设置头部视图（替换原有头部）
	 */
	public void setHeaderView(View header) {
		// The old header is removed before the new one is added; passing the same view again only
		// requests a layout.
		if (mHeaderView != null && header != mHeaderView) {
			removeView(mHeaderView);
		}
		// The header needs MarginLayoutParams, because onMeasure and onLayout cast its params to
		// that type.
		if (header.getLayoutParams() == null) {
			header.setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		mHeaderView = header;
		if (header.getParent() != this) {
			addView(header);
		}
		// If the inflated content child is made the header, content becomes null, and
		// dispatchTouchEvent then skips pull handling.
		if (mContent == header) {
			mContent = null;
		}
		requestLayout();
	}

	/**
	 * 刷新完成：收起头部并复位
	 */
	public void refreshComplete() {
		// Does nothing unless a refresh is running, so a second call has no effect.
		if (mStatus != PTR_STATUS_LOADING) {
			return;
		}
		mStatus = PTR_STATUS_COMPLETE;
		// Iterates over a copy, so a handler may register other handlers during the callback
		// without a ConcurrentModificationException.
		for (PtrUIHandler handler : new ArrayList<PtrUIHandler>(mUIHandlers)) {
			handler.onUIRefreshComplete(this);
		}
		// While the finger is still down the header stays out; the release path in
		// dispatchTouchEvent collapses it.
		if (mIndicator.isUnderTouch()) {
			// 手指仍在屏幕上，松手时再收起
			return;
		}
		// At zero there is nothing to animate, so the status is reset directly.
		if (mIndicator.isInStartPosition()) {
			tryToReset();
		} else {
			mScrollTask.start(0, mDurationToCloseHeader);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		if (!isEnabled() || mContent == null || mHeaderView == null) {
			return super.dispatchTouchEvent(e);
		}
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A new press stops any running animation, so the finger takes over the header at its
			// current position.
			mScrollTask.stop();
			mIndicator.onPressDown(e.getY());
			mDownY = e.getY();
			mPulling = false;
			// The down event also goes to the children, but true is returned so that this view
			// receives the rest of the gesture.
			super.dispatchTouchEvent(e);
			return true;

		case MotionEvent.ACTION_MOVE:
			// Until the finger passes the touch slop, moves go to the children. The indicator
			// still tracks the last y, so the first pull offset is measured from the last move and
			// not from the press.
			if (!mPulling && Math.abs(e.getY() - mDownY) < mTouchSlop) {
				mIndicator.onMove(e.getY());
				return super.dispatchTouchEvent(e);
			}
			mIndicator.onMove(e.getY());
			float offsetY = mIndicator.getOffsetY();
			// Pulling is allowed only before a refresh starts. Otherwise the move is consumed if a
			// pull is under way, or passed on if not.
			boolean canPull = mStatus == PTR_STATUS_INIT || mStatus == PTR_STATUS_PREPARE;
			if (!canPull || offsetY == 0) {
				return mPulling || super.dispatchTouchEvent(e);
			}
			// A downward pull from the start position needs a PtrHandler that agrees; with no
			// handler, the content keeps the gesture.
			if (offsetY > 0 && mIndicator.isInStartPosition()
					&& (mPtrHandler == null || !mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView))) {
				return super.dispatchTouchEvent(e);
			}
			// Moving up at the start: if the header was just pushed fully back, a synthetic
			// ACTION_DOWN restarts the gesture in the content so it can scroll from here.
			if (offsetY < 0 && mIndicator.isInStartPosition()) {
				if (mPulling) {
					// 头部已推回顶部，把手势交还给内容
					mPulling = false;
					sendEventToContent(e, MotionEvent.ACTION_DOWN);
					return true;
				}
				return super.dispatchTouchEvent(e);
			}
			// The first move that drags the header sends the content an ACTION_CANCEL, ending its
			// own handling of the gesture.
			if (!mPulling) {
				mPulling = true;
				sendEventToContent(e, MotionEvent.ACTION_CANCEL);
			}
			// movePos clamps the position to zero, so pushing up past the start stops there.
			movePos(mIndicator.getCurrentPosY() + offsetY);
			return true;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIndicator.onRelease();
			boolean pulled = mPulling;
			mPulling = false;
			// Only a release with the header pulled out starts a refresh or a snap-back.
			if (mIndicator.hasLeftStartPosition()) {
				onRelease();
			}
			if (pulled) {
				return true;
			}
			return super.dispatchTouchEvent(e);

		default:
			return super.dispatchTouchEvent(e);
		}
	}

	private void sendEventToContent(MotionEvent e, int action) {
		// A copy with the new action goes through the normal child dispatch and is recycled right
		// after, so the original event is left unchanged.
		MotionEvent event = MotionEvent.obtain(e);
		event.setAction(action);
		super.dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * 松手：够刷新线则开始刷新，否则回弹
	 */
	private void onRelease() {
		// In release mode, a refresh starts only if the header was pulled at least its full
		// height.
		if (mStatus == PTR_STATUS_PREPARE && mIndicator.isOverOffsetToRefresh()) {
			startRefresh();
		}
		// While loading, the header snaps to its full height, or hides if mKeepHeaderWhenRefresh
		// is false. A finished refresh collapses over mDurationToCloseHeader, and anything else
		// returns over mDurationToClose.
		if (mStatus == PTR_STATUS_LOADING) {
			if (mKeepHeaderWhenRefresh) {
				mScrollTask.start(mIndicator.getHeaderHeight(), mDurationToClose);
			} else {
				mScrollTask.start(0, mDurationToClose);
			}
		} else if (mStatus == PTR_STATUS_COMPLETE) {
			mScrollTask.start(0, mDurationToCloseHeader);
		} else {
			mScrollTask.start(0, mDurationToClose);
		}
	}

	private void startRefresh() {
		// The status is set before the callbacks run, so every callback sees LOADING; UI handlers
		// are told before the PtrHandler.
		mStatus = PTR_STATUS_LOADING;
		for (PtrUIHandler handler : new ArrayList<PtrUIHandler>(mUIHandlers)) {
			handler.onUIRefreshBegin(this);
		}
		if (mPtrHandler != null) {
			mPtrHandler.onRefreshBegin(this);
		}
	}

	/**
	 * 移动头部与内容到指定位置（0为初始位置）
	 */
	private void movePos(float pos) {
		// Rounds the target and clamps it at zero; for example, 12.6 becomes 13 and -4 becomes 0.
		// An unchanged position returns early without any callbacks.
		int to = Math.max(0, Math.round(pos));
		int change = to - mIndicator.getCurrentPosY();
		if (change == 0) {
			return;
		}
		mIndicator.setCurrentPos(to);
		boolean underTouch = mIndicator.isUnderTouch();
		// Only a drag under the finger, not the animation, turns INIT into PREPARE.
		if (underTouch && mStatus == PTR_STATUS_INIT && mIndicator.hasLeftStartPosition()) {
			mStatus = PTR_STATUS_PREPARE;
			for (PtrUIHandler handler : new ArrayList<PtrUIHandler>(mUIHandlers)) {
				handler.onUIRefreshPrepare(this);
			}
		}
		// In pull-to-refresh mode, the refresh begins as soon as a drag carries the position
		// across the header height, for example from 118 to 121 with a 120 px header.
		if (mPullToRefresh && underTouch && mStatus == PTR_STATUS_PREPARE
				&& mIndicator.crossRefreshLineFromTopToBottom()) {
			startRefresh();
		}
		// Both views shift only by the change; onLayout places them from the same indicator
		// position, so the two stay in step.
		mHeaderView.offsetTopAndBottom(change);
		mContent.offsetTopAndBottom(change);
		invalidate();
		for (PtrUIHandler handler : new ArrayList<PtrUIHandler>(mUIHandlers)) {
			handler.onUIPositionChange(this, underTouch, mStatus, mIndicator);
		}
		// Reaching zero, by drag or by animation, returns PREPARE or COMPLETE to INIT.
		if (mIndicator.isInStartPosition()) {
			tryToReset();
		}
	}

	/**
	 * 回到初始位置后复位为PTR_STATUS_INIT
	 */
	private void tryToReset() {
		// LOADING is left alone here, so collapsing the header during a refresh keeps that status
		// until refreshComplete.
		if ((mStatus == PTR_STATUS_PREPARE || mStatus == PTR_STATUS_COMPLETE) && mIndicator.isInStartPosition()) {
			mStatus = PTR_STATUS_INIT;
			for (PtrUIHandler handler : new ArrayList<PtrUIHandler>(mUIHandlers)) {
				handler.onUIReset(this);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops pending frames, so nothing keeps posting to the main looper after detach.
		mScrollTask.stop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			measureChildWithMargins(mHeaderView, widthMeasureSpec, 0, heightMeasureSpec, 0);
			MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
			// The header height includes its vertical margins; it serves as both the refresh line
			// and the loading position.
			mIndicator.setHeaderHeight(mHeaderView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
		}
		if (mContent != null) {
			measureChildWithMargins(mContent, widthMeasureSpec, 0, heightMeasureSpec, 0);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int offset = mIndicator.getCurrentPosY();
		int left = getPaddingLeft();
		int top = getPaddingTop();
		if (mHeaderView != null) {
			MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
			int childLeft = left + lp.leftMargin;
			// The header sits its full height above the content top. At position 0 it is hidden
			// above the padding, and at a position equal to its height it is fully shown.
			int childTop = top + lp.topMargin + offset - mIndicator.getHeaderHeight();
			mHeaderView.layout(childLeft, childTop, childLeft + mHeaderView.getMeasuredWidth(),
					childTop + mHeaderView.getMeasuredHeight());
		}
		if (mContent != null) {
			MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
			int childLeft = left + lp.leftMargin;
			int childTop = top + lp.topMargin + offset;
			mContent.layout(childLeft, childTop, childLeft + mContent.getMeasuredWidth(),
					childTop + mContent.getMeasuredHeight());
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Only MarginLayoutParams are accepted, because measuring and layout read the margins;
		// other params are converted by generateLayoutParams.
		return p instanceof MarginLayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	/**
	 * 头部位置动画（主线程逐帧移动）
	 */
	private class ScrollTask implements Runnable {
		private int mFrom;
		private int mTo;
		private int mDuration;
		private long mStartTime;
		private boolean mRunning = false;

		void start(int to, int duration) {
			stop();
			mFrom = mIndicator.getCurrentPosY();
			mTo = to;
			// If the target equals the current position, nothing is animated and only a reset is
			// tried.
			if (mFrom == mTo) {
				tryToReset();
				return;
			}
			mDuration = duration;
			mStartTime = SystemClock.uptimeMillis();
			mRunning = true;
			mHandler.post(this);
		}

		void stop() {
			if (mRunning) {
				mRunning = false;
				mHandler.removeCallbacks(this);
			}
		}

		@Override
		public void run() {
			if (!mRunning) {
				return;
			}
			// The progress t runs from 0 to 1 over the duration; a zero or negative duration jumps
			// straight to the end.
			float t = mDuration <= 0 ? 1f : (SystemClock.uptimeMillis() - mStartTime) / (float) mDuration;
			if (t >= 1f) {
				mRunning = false;
				// The last step lands exactly on the target and resets the status if the target is
				// zero.
				movePos(mTo);
				tryToReset();
				return;
			}
			// Uses the ease-out curve 1-(1-t)^2; at t=0.5 the header has covered 75% of the way.
			float f = 1f - (1f - t) * (1f - t);
			movePos(mFrom + (mTo - mFrom) * f);
			// The next frame runs about 16 ms later; the loop ends when t reaches 1 or when stop()
			// clears mRunning.
			mHandler.postDelayed(this, 16);
		}
	}
}
