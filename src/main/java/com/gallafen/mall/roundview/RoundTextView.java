/*
 * Draws a TextView on a solid rounded GradientDrawable whose color comes from the layout
 * attributes, optionally making the corner radius half the view height.
 */
package com.gallafen.mall.roundview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gallafen.mall.R;

/**
 * 圆角TextView：背景色由布局中的 rv_backgroundColor 设置，rv_isRadiusHalfHeight 为 true 时圆角为高度的一半
 */
public class RoundTextView extends TextView {
	private final GradientDrawable background = new GradientDrawable();
	private boolean isRadiusHalfHeight;

	public RoundTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundTextView);
		// A missing color attribute defaults to 0, which gives a transparent background.
		background.setColor(ta.getColor(R.styleable.RoundTextView_rv_backgroundColor, 0));
		isRadiusHalfHeight = ta.getBoolean(R.styleable.RoundTextView_rv_isRadiusHalfHeight, false);
		ta.recycle();
		setBackground(background);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The radius is recomputed after every layout so it follows size changes; a height of 41
		// gives 20 through integer division, which makes a pill shape.
		if (isRadiusHalfHeight)
			background.setCornerRadius(getHeight() / 2);
	}
}
