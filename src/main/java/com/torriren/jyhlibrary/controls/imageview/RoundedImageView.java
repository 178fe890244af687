/*
 * Clips the image an ImageView draws to rounded corners with a fixed 8 dip radius. onDraw renders
 * the normal image into an offscreen layer, paints the area outside a rounded rectangle with a
 * DST_OUT paint that erases those corner pixels, then merges the layer back. With no size or no
 * drawable it draws as a plain ImageView.
 */
package com.torriren.jyhlibrary.controls.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.torriren.jyhlibrary.JyhLibrary;

/**
 * 圆角图片：按ImageView的方式绘制图片，再把四角裁成圆角
 */
public class RoundedImageView extends ImageView {

	/** 圆角半径（dip） */
	private static final float CORNER_RADIUS_DIP = 8f;

	private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mCornerPath = new Path();
	private final RectF mRect = new RectF();
	private final float mCornerRadius;

	public RoundedImageView(Context context) {
		this(context, null);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mCornerRadius = JyhLibrary.dipToPx(context, CORNER_RADIUS_DIP);
		// DST_OUT clears destination pixels wherever the mask path is painted and leaves the rest
		// of the image as it was.
		mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		if (width == 0 || height == 0 || getDrawable() == null) {
			super.onDraw(canvas);
			return;
		}
		// The layer confines the erasing to this view's own pixels, so the corners become
		// transparent instead of cutting into whatever is drawn behind the view.
		int layer = canvas.saveLayer(0, 0, width, height, null);
		super.onDraw(canvas);
		// 圆角外的区域：整个矩形减去圆角矩形，用DST_OUT擦除
		mRect.set(0, 0, width, height);
		mCornerPath.reset();
		// EVEN_ODD makes the fill the rectangle minus the rounded rectangle, so only the four
		// corner slivers are painted.
		mCornerPath.setFillType(Path.FillType.EVEN_ODD);
		mCornerPath.addRect(mRect, Path.Direction.CW);
		mCornerPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
		canvas.drawPath(mCornerPath, mMaskPaint);
		canvas.restoreToCount(layer);
	}
}
