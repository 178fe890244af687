/*
 * A PtrUIHandler header that turns a string's glyph outlines into short line segments, each with a
 * random scatter offset and a delay. While pulling, onUIPositionChange stores the pull fraction,
 * and onDraw moves each segment from its scattered spot into place as it fades in. During a
 * refresh, a task posted every 30 ms walks a bright band around the segments. Nothing is drawn
 * until initWithString has been called, and setScale rebuilds the segments for the last string.
 */
package com.torriren.jyhlibrary.controls.pull.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

import com.torriren.jyhlibrary.JyhLibrary;
import com.torriren.jyhlibrary.controls.pull.PtrFrameLayout;
import com.torriren.jyhlibrary.controls.pull.PtrUIHandler;
import com.torriren.jyhlibrary.controls.pull.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 下拉头部：把文字轮廓拆成短线段，随下拉进度从四散位置聚拢成字，刷新时线段依次闪亮
 */
public class StoreHouseHeader extends View implements PtrUIHandler {

	/** 基础字号（dip），乘以scale */
	private static final float BASE_TEXT_SIZE_DIP = 24f;
	/** 线段长度（dip） */
	private static final float SEGMENT_LENGTH_DIP = 4f;
	/** 线段散开的最大距离（dip） */
	private static final float SCATTER_DIP = 60f;
	private static final int LOADING_FRAME_MS = 30;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** 每条线段：x1，y1，x2，y2，散开dx，散开dy，出现延迟（0~0.5） */
	private final List<float[]> mSegments = new ArrayList<float[]>();
	private String mString;
	private float mScale = 1f;
	private float mDrawWidth;
	private float mDrawHeight;
	private float mProgress = 0f;
	private boolean mIsLoading = false;
	private int mLoadingIndex = 0;

	/**
	 * Re-posts itself until loading stops; the index wraps, so the bright band cycles through
	 * every segment.
	 */
	private final Runnable mLoadingTask = new Runnable() {
		@Override
		public void run() {
			if (!mIsLoading || mSegments.isEmpty()) {
				return;
			}
			mLoadingIndex = (mLoadingIndex + 1) % mSegments.size();
			invalidate();
			postDelayed(this, LOADING_FRAME_MS);
		}
	};

	public StoreHouseHeader(Context context) {
		this(context, null);
	}

	public StoreHouseHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(JyhLibrary.dipToPx(context, 1.5f));
		mPaint.setColor(Color.WHITE);
	}

	public void setScale(float scale) {
		mScale = scale;
		// Segments are stored in pixels of the scaled text, so a new scale needs a rebuild.
		if (mString != null) {
			initWithString(mString);
		}
	}

	public void setTextColor(int color) {
		mPaint.setColor(color);
		invalidate();
	}

	/**
	 * 设置显示的文字，并拆分为线段
	 */
	public void initWithString(String str) {
		mString = str;
		mSegments.clear();
		float textSize = JyhLibrary.dipToPx(getContext(), BASE_TEXT_SIZE_DIP) * mScale;
		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(textSize);
		Path path = new Path();
		// The baseline is placed at y = textSize, so the outline path sits below y = 0 instead of
		// above it.
		textPaint.getTextPath(str, 0, str.length(), 0, textSize, path);

		float step = JyhLibrary.dipToPx(getContext(), SEGMENT_LENGTH_DIP);
		float scatter = JyhLibrary.dipToPx(getContext(), SCATTER_DIP);
		// Seeding with the string's hash gives the same scatter pattern every time the same string
		// is set.
		Random random = new Random(str.hashCode());
		float[] start = new float[2];
		float[] end = new float[2];
		mDrawWidth = 0;
		PathMeasure measure = new PathMeasure(path, false);
		do {
			float length = measure.getLength();
			// Cuts each contour into pieces about 4 dip long; the last piece ends at the contour's
			// end, so it may be shorter.
			for (float d = 0; d < length; d += step) {
				measure.getPosTan(d, start, null);
				measure.getPosTan(Math.min(d + step, length), end, null);
				// The scatter dx lies within plus or minus scatter, dy lies between zero and
				// -scatter, and the delay lies between 0 and 0.5.
				mSegments.add(new float[] { start[0], start[1], end[0], end[1],
						(random.nextFloat() - 0.5f) * 2 * scatter, -random.nextFloat() * scatter,
						random.nextFloat() * 0.5f });
				// The largest x over all segments, used to centre the text horizontally.
				mDrawWidth = Math.max(mDrawWidth, Math.max(start[0], end[0]));
			}
		} while (measure.nextContour());
		// The draw height is 1.3 times the text size and sets the measured height.
		mDrawHeight = textSize * 1.3f;
		mLoadingIndex = 0;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		// Height comes from the text and padding, then is reconciled with the spec; width takes
		// what the parent offers.
		int height = getPaddingTop() + (int) Math.ceil(mDrawHeight) + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mSegments.isEmpty()) {
			return;
		}
		int baseAlpha = mPaint.getAlpha();
		float offsetX = (getWidth() - mDrawWidth) / 2f;
		float offsetY = getPaddingTop();
		int count = mSegments.size();
		for (int i = 0; i < count; i++) {
			float[] s = mSegments.get(i);
			float shown;
			float dx = 0, dy = 0;
			if (mIsLoading) {
				// 刷新中：以mLoadingIndex为中心的一段线条最亮
				int distance = (mLoadingIndex - i + count) % count;
				// distance counts how far segment i lies behind the index, wrapping around. The
				// count/5 segments nearest behind it draw fully and the rest at 40%; with fewer
				// than 5 segments, none is bright. For example, with 100 segments and index 10,
				// segments 10 down to 0 and 99 down to 91 are bright.
				shown = distance < count / 5 ? 1f : 0.4f;
			} else {
				// Each segment fades in over half the progress range after its own delay. For
				// example, a delay of 0.2 at progress 0.45 gives shown = 0.5, so the segment sits
				// halfway between its scatter spot and its place.
				shown = Math.max(0f, Math.min(1f, (mProgress - s[6]) / 0.5f));
				dx = s[4] * (1f - shown);
				dy = s[5] * (1f - shown);
			}
			if (shown <= 0f) {
				continue;
			}
			// Alpha is scaled from the paint's base alpha and restored after the loop, so the next
			// frame starts from the same base.
			mPaint.setAlpha((int) (baseAlpha * shown));
			canvas.drawLine(offsetX + s[0] + dx, offsetY + s[1] + dy, offsetX + s[2] + dx, offsetY + s[3] + dy, mPaint);
		}
		mPaint.setAlpha(baseAlpha);
	}

	@Override
	public void onUIReset(PtrFrameLayout frame) {
		stopLoading();
		mProgress = 0f;
		invalidate();
	}

	@Override
	public void onUIRefreshPrepare(PtrFrameLayout frame) {
	}

	@Override
	public void onUIRefreshBegin(PtrFrameLayout frame) {
		mIsLoading = true;
		// Removing the task first keeps a repeated begin from running two loops at once.
		removeCallbacks(mLoadingTask);
		post(mLoadingTask);
	}

	@Override
	public void onUIRefreshComplete(PtrFrameLayout frame) {
		stopLoading();
		invalidate();
	}

	@Override
	public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
		// The pull fraction is capped at 1; since delays are at most 0.5, every segment is fully
		// in place there.
		mProgress = Math.min(1f, ptrIndicator.getCurrentPercent());
		invalidate();
	}

	private void stopLoading() {
		mIsLoading = false;
		removeCallbacks(mLoadingTask);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopLoading();
	}
}
