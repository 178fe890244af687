/*
 * Lays out an ImageView and a TextView, side by side or stacked, inside a LinearLayout that acts
 * as a button with a pressed highlight. createLayoutView discards the children and builds new ones
 * each time it runs, from the constructors and from setImageStyle, and takes the orientation and
 * child order from mImageStyle. Callers reach the current children through getImageView and
 * getTextView. The size and margin setters adjust the current children's LayoutParams in place,
 * and onDraw hides the image whenever it has no drawable.
 */
package com.torriren.jyhlibrary.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torriren.jyhlibrary.JyhLibrary;

public class JYHButtonImage extends LinearLayout {

	private Context context;

	private ImageView mImageView; // 主图像
	private TextView mTextView; // 框内文字
	/**
	 * Width and height in dip; a value of 0 or below is used as a raw LayoutParams size, so
	 * WRAP_CONTENT and MATCH_PARENT pass through unconverted.
	 */
	private Point mImageSize = new Point(25, 25); // 图片大小
	private int mMargin = 5; // 各子视图边缘

	/**
	 * Read only by createLayoutView, so a change takes effect only through setImageStyle, which
	 * rebuilds the children.
	 */
	private ImageStyle mImageStyle = ImageStyle.ImageLeft; // 图片文字位置方式

	public enum ImageStyle {
		ImageTop, // 图片在顶部
		ImageBottom, // 图片在底部
		ImageLeft, // 图片在左边
		ImageRight, // 图片在右边
	}

	public JYHButtonImage(Context context) {
		super(context);
		if (!isInEditMode()) {
			this.context = context;
			createLayoutView();
		}
	}

	public JYHButtonImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			this.context = context;
			createLayoutView();
		}
	}

	@SuppressLint("NewApi")
	public JYHButtonImage(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		if (!isInEditMode()) {
			this.context = context;
			createLayoutView();
		}
	}

	@SuppressLint("NewApi")
	public JYHButtonImage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		if (!isInEditMode()) {
			this.context = context;
			createLayoutView();
		}
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		super.onRestoreInstanceState(state);
	}

	@Override
	protected Parcelable onSaveInstanceState()
	{
	    return super.onSaveInstanceState();
	}

	@SuppressLint("NewApi")
	private void createLayoutView() {

		// Clears the old children so a rebuild from setImageStyle replaces them rather than
		// stacking new ones; any text and image set on the old views are lost with them.
		this.removeAllViews();

		// 可点击设置
		this.setGravity(Gravity.CENTER);
		this.setFocusable(true);

		// 设置方向
		if (mImageStyle == ImageStyle.ImageLeft || mImageStyle == ImageStyle.ImageRight) {
			this.setOrientation(HORIZONTAL);
		} else if (mImageStyle == ImageStyle.ImageTop || mImageStyle == ImageStyle.ImageBottom) {
			this.setOrientation(VERTICAL);
		}

		// 点击样式
		StateListDrawable drawable = new StateListDrawable();
		// The negated attribute matches any state that is not pressed, so the two entries never
		// overlap; the pressed colour comes from the library-wide app style.
		drawable.addState(new int[] { -android.R.attr.state_pressed }, // 非选中
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		drawable.addState(new int[] { android.R.attr.state_pressed }, // 选中
				new ColorDrawable(JyhLibrary.getInstance().getAppStyleBackColor()));

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			this.setBackground(drawable);
		} else {
			this.setBackgroundDrawable(drawable);
		}

		// 图片属性
		mImageView = new ImageView(context);
		mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// Positive sizes are converted from dip and other values are kept as they are. Example:
		// the default (25, 25) gives dipToPx of 25 for each side.
		LayoutParams paramsImage = new LayoutParams(
				mImageSize.x > 0 ? JyhLibrary.dipToPx(context, mImageSize.x) : mImageSize.x, 
				mImageSize.y > 0 ? JyhLibrary.dipToPx(context, mImageSize.y) : mImageSize.y);

		// 图片各子视图边缘
		JyhLibrary.dipToPx(context, mMargin);

		// 字体属性
		mTextView = new TextView(context);
		LayoutParams paramsText = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		if (mImageStyle == ImageStyle.ImageTop || mImageStyle == ImageStyle.ImageBottom) {
			// In vertical arrangements the text gets a 5 dip margin above it.
			paramsText.setMargins(0, JyhLibrary.dipToPx(context, 5.0f), 0, 0);
		}

		// Image first for Left and Top, text first for Right and Bottom; the orientation set
		// earlier decides whether first means leftmost or topmost.
		if (mImageStyle == ImageStyle.ImageLeft || mImageStyle == ImageStyle.ImageTop) {
			this.addView(mImageView, paramsImage);
			this.addView(mTextView, paramsText);
		} else if (mImageStyle == ImageStyle.ImageRight || mImageStyle == ImageStyle.ImageBottom) {
			this.addView(mTextView, paramsText);
			this.addView(mImageView, paramsImage);
		}
	}

	/**
	 * Each rebuild creates a new ImageView, so a reference fetched before setImageStyle no longer
	 * belongs to this layout.
	 */
	public ImageView getImageView() {
		return mImageView;
	}

	public TextView getTextView() {
		return mTextView;
	}

	/**
	 * 以dip为单位设置图片大小
	 * 
	 * @param width
	 * @param height
	 */
	public void setImageSizeOfDip(int width, int height) {
		mImageSize = new Point(width, height);
		if (mImageView != null) {
			// The cast holds because createLayoutView added the child with
			// LinearLayout.LayoutParams; calling setLayoutParams again makes the view lay itself
			// out anew.
			LayoutParams params = (LayoutParams) mImageView.getLayoutParams();
			params.width = width > 0 ? JyhLibrary.dipToPx(context, width) : width;
			params.height = height > 0 ? JyhLibrary.dipToPx(context, height) : height;
			mImageView.setLayoutParams(params);
		}
	}

	/**
	 * 以dip为单位各子视图边缘 的各自内边距
	 * 
	 */
	public void setMarginOfSubView(int margin) {
		mMargin = margin;
		int margins = JyhLibrary.dipToPx(context, margin);
		if (mImageView != null) {
			LayoutParams params = (LayoutParams) mImageView.getLayoutParams();
			// Applies the same margin to all four sides of both children; createLayoutView does
			// not apply it again to the new children it builds.
			params.setMargins(margins, margins, margins, margins);
			mImageView.setLayoutParams(params);
		}

		if (mTextView != null) {
			LayoutParams params = (LayoutParams) mTextView.getLayoutParams();
			params.setMargins(margins, margins, margins, margins);
			mTextView.setLayoutParams(params);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A missing drawable makes the image GONE, which takes it out of the layout so only the
		// text is centred. Visibility is checked first so that it is set only when it actually
		// changes.
		if (mImageView.getDrawable() == null) {
			if (mImageView.getVisibility() == View.VISIBLE) {
				mImageView.setVisibility(View.GONE);
			}
		} else {
			if (mImageView.getVisibility() != View.VISIBLE) {
				mImageView.setVisibility(View.VISIBLE);
			}
		}
	}

	public void setImageStyle(ImageStyle mImageStyle) {
		this.mImageStyle = mImageStyle;
		createLayoutView();
	}

	
}
