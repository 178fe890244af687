/*
 * Draws one dot per ViewPager page: the current page in opaque white and the others in
 * half-transparent white. It registers itself as the pager's page change listener, tracks the
 * selected page from onPageSelected, and forwards every callback to an optional listener set
 * through setOnPageChangeListener. setViewPager must be called before setCurrentItem, because
 * setCurrentItem drives the pager directly.
 */
package com.torriren.jyhlibrary.controls.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.torriren.jyhlibrary.JyhLibrary;

/**
 * 圆点页面指示器：每页一个圆点，当前页为实心白点，其他页为半透明白点
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintCurrent = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;

	public CirclePageIndicator(Context context) {
		super(context);
		mRadius = JyhLibrary.dipToPx(context, 3);
		mPaintPage.setColor(0x80FFFFFF);
		mPaintCurrent.setColor(0xFFFFFFFF);
	}

	@Override
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		// Replaces any listener already on the pager, so callers attach theirs through
		// setOnPageChangeListener instead.
		mViewPager.setOnPageChangeListener(this);
		mCurrentPage = view.getCurrentItem();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		mViewPager.setCurrentItem(item);
		// The page is stored right away, so the dot moves without waiting for onPageSelected.
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		// Only redraws, since the page count is read from the adapter on every draw.
		invalidate();
	}

	/**
	 * 页数（未设置ViewPager或适配器时为0）
	 */
	private int getPageCount() {
		PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null)
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		invalidate();
		if (mListener != null)
			mListener.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null)
			mListener.onPageScrollStateChanged(state);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The cast truncates the diameter, so one pixel is added; vertical padding is added as
		// well.
		int height = (int) (mRadius * 2) + getPaddingTop() + getPaddingBottom() + 1;
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		if (count == 0)
			return;
		// 圆点间距为3个半径，整体水平居中
		float spacing = mRadius * 3;
		// The x of the first dot's centre. For example, 4 pages with a 3 px radius give a spacing
		// of 9 and a span of 27, so on a 100 px view the first dot sits at 36.5.
		float left = (getWidth() - (count - 1) * spacing) / 2f;
		// Dot centres lie one radius below the top padding.
		float cy = getPaddingTop() + mRadius;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * spacing, cy, mRadius, i == mCurrentPage ? mPaintCurrent : mPaintPage);
		}
	}
}
