package com.gallafen.mall.roundview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gallafen.mall.R;

/**
 * 圆角TextView: 背景色、圆角、描边及按下时的颜色由布局中的 rv_* 属性设置 (R.styleable.RoundTextView)
 */
public class RoundTextView extends TextView {
	private int backgroundColor;
	private int backgroundPressColor;
	private int cornerRadius;
	private int cornerRadius_TL;
	private int cornerRadius_TR;
	private int cornerRadius_BL;
	private int cornerRadius_BR;
	private int strokeWidth;
	private int strokeColor;
	private int strokePressColor;
	private int textPressColor;
	private boolean isRadiusHalfHeight;
	private boolean isWidthHeightEqual;
	private boolean isRippleEnable;

	public RoundTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundTextView);
		backgroundColor = ta.getColor(R.styleable.RoundTextView_rv_backgroundColor, 0);
		backgroundPressColor = ta.getColor(R.styleable.RoundTextView_rv_backgroundPressColor, Integer.MAX_VALUE);
		cornerRadius = ta.getDimensionPixelSize(R.styleable.RoundTextView_rv_cornerRadius, 0);
		strokeWidth = ta.getDimensionPixelSize(R.styleable.RoundTextView_rv_strokeWidth, 0);
		strokeColor = ta.getColor(R.styleable.RoundTextView_rv_strokeColor, 0);
		strokePressColor = ta.getColor(R.styleable.RoundTextView_rv_strokePressColor, Integer.MAX_VALUE);
		textPressColor = ta.getColor(R.styleable.RoundTextView_rv_textPressColor, Integer.MAX_VALUE);
		isRadiusHalfHeight = ta.getBoolean(R.styleable.RoundTextView_rv_isRadiusHalfHeight, false);
		isWidthHeightEqual = ta.getBoolean(R.styleable.RoundTextView_rv_isWidthHeightEqual, false);
		cornerRadius_TL = ta.getDimensionPixelSize(R.styleable.RoundTextView_rv_cornerRadius_TL, 0);
		cornerRadius_TR = ta.getDimensionPixelSize(R.styleable.RoundTextView_rv_cornerRadius_TR, 0);
		cornerRadius_BL = ta.getDimensionPixelSize(R.styleable.RoundTextView_rv_cornerRadius_BL, 0);
		cornerRadius_BR = ta.getDimensionPixelSize(R.styleable.RoundTextView_rv_cornerRadius_BR, 0);
		isRippleEnable = ta.getBoolean(R.styleable.RoundTextView_rv_isRippleEnable, true);
		ta.recycle();
		setBgSelector();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (isWidthHeightEqual) {
			int side = MeasureSpec.makeMeasureSpec(Math.max(getMeasuredWidth(), getMeasuredHeight()),
					MeasureSpec.EXACTLY);
			super.onMeasure(side, side);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (isRadiusHalfHeight && cornerRadius != getHeight() / 2) {
			cornerRadius = getHeight() / 2;
			setBgSelector();
		}
	}

	/** 按当前属性生成背景 (按下时换色) 和文字颜色 */
	private void setBgSelector() {
		GradientDrawable normal = shape(backgroundColor, strokeColor);
		boolean hasPress = backgroundPressColor != Integer.MAX_VALUE || strokePressColor != Integer.MAX_VALUE;
		Drawable bg = normal;
		if (isRippleEnable && backgroundPressColor != Integer.MAX_VALUE) {
			bg = new RippleDrawable(ColorStateList.valueOf(backgroundPressColor), normal, null);
		} else if (hasPress) {
			StateListDrawable list = new StateListDrawable();
			list.addState(new int[] { android.R.attr.state_pressed },
					shape(backgroundPressColor == Integer.MAX_VALUE ? backgroundColor : backgroundPressColor,
							strokePressColor == Integer.MAX_VALUE ? strokeColor : strokePressColor));
			list.addState(new int[] {}, normal);
			bg = list;
		}
		setBackground(bg);
		if (textPressColor != Integer.MAX_VALUE) {
			setTextColor(new ColorStateList(
					new int[][] { { android.R.attr.state_pressed }, {} },
					new int[] { textPressColor, getTextColors().getDefaultColor() }));
		}
	}

	private GradientDrawable shape(int color, int stroke) {
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(color);
		if (cornerRadius_TL > 0 || cornerRadius_TR > 0 || cornerRadius_BR > 0 || cornerRadius_BL > 0) {
			gd.setCornerRadii(new float[] { cornerRadius_TL, cornerRadius_TL, cornerRadius_TR, cornerRadius_TR,
					cornerRadius_BR, cornerRadius_BR, cornerRadius_BL, cornerRadius_BL });
		} else {
			gd.setCornerRadius(cornerRadius);
		}
		gd.setStroke(strokeWidth, stroke);
		return gd;
	}
}
