/*
 * Builds a button whose background and text colour switch between a normal and a highlighted look.
 * setButtonStyle stores every style value and converts the dip sizes to pixels through
 * JyhLibrary.dipToPx. It then builds two rounded-rectangle GradientDrawables, a fresh
 * StateListDrawable and a ColorStateList, and installs them on the button. The constructors only
 * clear the padding, so no styled background appears until setButtonStyle or setDefaultStyle runs.
 * Extra background states added with addBackgroundState are remembered and re-inserted on each
 * rebuild, while the single-value setters change the stored value and, once the drawables exist,
 * alter them in place.
 */
package com.torriren.jyhlibrary.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.torriren.jyhlibrary.JyhLibrary;

import java.util.ArrayList;
import java.util.List;

public class JYHButton extends Button {
	/**
	 * Replaced by a new instance on every setButtonStyle call; entries put here directly by
	 * addTextgroundState are not carried over into that new list.
	 */
	private StateListDrawable bgStateList = new StateListDrawable(); // 按钮框选中状态列表
	/**
	 * Parallel with bgAddedDrawables: index i of each list forms one state/drawable pair, kept so
	 * that every rebuild can add the pairs again ahead of the built-in states.
	 */
	private List<int[]> bgAddedStates = new ArrayList<int[]>(); // 添加的背景状态
	private List<Drawable> bgAddedDrawables = new ArrayList<Drawable>(); // 添加的背景
	private ColorStateList colorStateList; // 字体选中颜色状态列表

	/**
	 * Held in dip and converted to pixels each time it is applied.
	 */
	private int strokeDefualtWidth = 1; // 默认边框宽度
	private int colorDefualtStrokeNormal = 0xFF1E64F0; // 默认边框正常颜色
	private int colorDefualtStrokeHighlighted = 0xFF1E64F0; // 默认边框选中颜色
	private int colorDefualtFillNormal = Color.WHITE; // 默认填充正常颜色
	private int colorDefualtFillHighlighted = 0xFF1E64F0; // 默认填充选中颜色
	private int colorDefualtTextNormal = 0xFF1E64F0; // 默认文字正常颜色
	private int colorDefualtTextHighlighted = Color.WHITE; // 默认文字选中颜色
	/**
	 * Eight values in dip, an x and a y radius per corner, as GradientDrawable.setCornerRadii
	 * takes them; the caller's array reference is stored, not copied.
	 */
	private float[] cornerRadiusDefualtSize = { 5f, 5f, 5f, 5f, 5f, 5f, 5f, 5f }; // 默认边角弧长大小 顺序为左上 顺时针

	/**
	 * Both stay null until the first setButtonStyle call; the setters test them for null to tell
	 * whether a style has been built yet.
	 */
	GradientDrawable gdBgNormal; // 正常框
	GradientDrawable gdBgHighlighted; // 选中框

	private Context mContext; // 上下文

	public JYHButton(Context context) {
		super(context);
		// isInEditMode is true in a layout editor preview; there mContext stays null and
		// initialisation is skipped.
		if (!isInEditMode()) {
			mContext = context;
			initButtonAttrs(null);
		}
	}

	public JYHButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			mContext = context;
			initButtonAttrs(attrs);
		}
	}

	public JYHButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode()) {
			mContext = context;
			initButtonAttrs(attrs);
		}
	}

	/**
	 * 初始化默认属性（在构造函数中调用）
	 * 
	 */
	private void initButtonAttrs(AttributeSet attrs) {
		// Clears the padding supplied by the Button style.
		this.setPadding(0, 0, 0, 0);
	}

	/**
	 * 添加正常背景按钮框形状状态
	 * 
	 * @param stateTypes
	 *            对应系统状态信息，如：{android.R.attr.state_pressed}（选中）
	 * @param drawable
	 */
	public void addBackgroundState(final int[] stateTypes, Drawable drawable) {
		// Pairs are appended, so adding the same state twice keeps both entries, and the earlier
		// one matches first. If a style already exists, setDefaultStyle rebuilds it from the
		// stored values so the new pair takes effect at once; otherwise the pair waits for the
		// first setButtonStyle call.
		bgAddedStates.add(stateTypes);
		bgAddedDrawables.add(drawable);
		if (gdBgNormal != null) {
			setDefaultStyle();
		}
	}

	/**
	 * 添加正常字体色形状状态
	 * 
	 * @param stateTypes
	 *            对应系统状态信息，如：{android.R.attr.state_pressed}（选中）
	 * @param drawable
	 */
	public void addTextgroundState(final int[] stateTypes, Drawable drawable) {
		// Adds straight to the current background list rather than to the remembered pairs, so it
		// lasts only until the next rebuild in setButtonStyle; entries already in the list that
		// match first take precedence.
		bgStateList.addState(stateTypes, drawable);
	}

	/**
	 * 设置按钮属性
	 * 
	 * @param strokeWidth
	 *            边框宽  若为0 则无边框
	 * @param colorStrokeNormal
	 *            边框正常颜色
	 * @param colorStrokeHighlighted
	 *            边框选中颜色
	 * @param colorFillNormal
	 *            填充正常颜色
	 * @param colorFillHighlighted
	 *            填充选中颜色
	 * @param colorTextNormal
	 *            文字正常颜色
	 * @param ColorTextHighlighted
	 *            文字选中颜色
	 * @param cornerRadiusSize
	 *            边角弧长大小
	 */
	@SuppressLint("NewApi")
	public void setButtonStyle(int strokeWidth, // 边框宽
			int colorStrokeNormal, // 边框正常颜色
			int colorStrokeHighlighted, // 边框选中颜色
			int colorFillNormal, // 填充正常颜色
			int colorFillHighlighted, // 填充选中颜色
			int colorTextNormal, // 文字正常颜色
			int ColorTextHighlighted, // 文字选中颜色
			float[] cornerRadiusSize // 边角弧长大小
	) {

		// 设置默认属性
		this.strokeDefualtWidth = strokeWidth; // 默认边框宽度
		this.colorDefualtStrokeNormal = colorStrokeNormal; // 默认边框正常颜色
		this.colorDefualtStrokeHighlighted = colorStrokeHighlighted; // 默认边框选中颜色
		this.colorDefualtFillNormal = colorFillNormal; // 默认填充正常颜色
		this.colorDefualtFillHighlighted = colorFillHighlighted; // 默认填充选中颜色
		this.colorDefualtTextNormal = colorTextNormal; // 默认文字正常颜色
		this.colorDefualtTextHighlighted = ColorTextHighlighted; // 默认文字选中颜色
		this.cornerRadiusDefualtSize = cornerRadiusSize; // 默认边角弧长大小

		// Only converted copies are used from here on; the dip values themselves were stored
		// above, so setDefaultStyle can replay them without converting twice.
		int strokeWidthTmp = JyhLibrary.dipToPx(mContext, strokeWidth);
		float[] cornerRadiusSizeTmp = new float[8];
		// The pixel array always has 8 slots, so the input must hold at most 8 entries; a shorter
		// input leaves the remaining radii at 0.
		for (int i = 0; i < cornerRadiusSize.length; i++) {
			cornerRadiusSizeTmp[i] = JyhLibrary.dipToPx(mContext, cornerRadiusSize[i]);
		}

		// 正常框
		gdBgNormal = new GradientDrawable();
		gdBgNormal.setShape(GradientDrawable.RECTANGLE); // 矩形
		gdBgNormal.setStroke(strokeWidthTmp, colorStrokeNormal);
		gdBgNormal.setCornerRadii(cornerRadiusSizeTmp);
		gdBgNormal.setColor(colorFillNormal);

		// 选中框
		gdBgHighlighted = new GradientDrawable();
		gdBgHighlighted.setShape(GradientDrawable.RECTANGLE); // 矩形
		gdBgHighlighted.setStroke(strokeWidthTmp, colorStrokeHighlighted);
		gdBgHighlighted.setCornerRadii(cornerRadiusSizeTmp);
		gdBgHighlighted.setColor(colorFillHighlighted);

		// 背景
		bgStateList = new StateListDrawable();
		// Caller-added pairs go in first and so win over the built-in entries, because a
		// StateListDrawable uses the first matching state set. Example: a pair added for
		// state_pressed replaces gdBgHighlighted while the button is pressed.
		for (int i = 0; i < bgAddedStates.size(); i++) {
			bgStateList.addState(bgAddedStates.get(i), bgAddedDrawables.get(i));
		}
		// The empty catch-all state must stay last or it would shadow pressed and selected.
		bgStateList.addState(new int[] { android.R.attr.state_pressed }, gdBgHighlighted); // 选中
		bgStateList.addState(new int[] { android.R.attr.state_selected }, gdBgHighlighted); // 选中
		bgStateList.addState(new int[] {}, gdBgNormal); // 默认

		// 字体色
		colorStateList = new ColorStateList(new int[][] { new int[] { android.R.attr.state_pressed }, // 选中
				new int[] { android.R.attr.state_selected }, // 选中
				new int[] {} // 其他
		}, new int[] { colorDefualtTextHighlighted, colorDefualtTextHighlighted, colorDefualtTextNormal });

		// setBackground exists only from API 16 (JELLY_BEAN); older releases use
		// setBackgroundDrawable.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			setBackground(bgStateList);
		} else {
			setBackgroundDrawable(bgStateList);
		}
		setTextColor(colorStateList);
	}

	/**
	 * 按照默认属性设置
	 * 
	 */
	public void setDefaultStyle() {
		// Replays the stored values, which hold the field defaults until a setter or
		// setButtonStyle changes them. The rebuild also replaces the background list, dropping
		// anything added to it by addTextgroundState.
		setButtonStyle(strokeDefualtWidth, // 边框宽
				colorDefualtStrokeNormal, // 边框正常颜色
				colorDefualtStrokeHighlighted, // 边框选中颜色
				colorDefualtFillNormal, // 填充正常颜色
				colorDefualtFillHighlighted, // 填充选中颜色
				colorDefualtTextNormal, // 文字正常颜色
				colorDefualtTextHighlighted, // 文字选中颜色
				cornerRadiusDefualtSize // 边角弧长大小
		);
	}

	/**
	 * 设置边角弧度
	 * 
	 * @param cornerRadiusSize
	 *            弧度
	 */
	public void setCornerRadii(float[] cornerRadiusSize) {
		// Unlike setButtonStyle, the pixel array here takes the input's length, and the existing
		// drawables are changed in place rather than rebuilt; before the first style call only the
		// stored value changes.
		cornerRadiusDefualtSize = cornerRadiusSize;
		float[] cornerRadiusSizeTmp = new float[cornerRadiusSize.length];
		for (int i = 0; i < cornerRadiusSize.length; i++) {
			cornerRadiusSizeTmp[i] = JyhLibrary.dipToPx(mContext, cornerRadiusSize[i]);
		}

		if (gdBgNormal != null) {
			gdBgNormal.setCornerRadii(cornerRadiusSizeTmp);
		}
		if (gdBgHighlighted != null) {
			gdBgHighlighted.setCornerRadii(cornerRadiusSizeTmp);
		}

	}

	/**
	 * 设置边框宽度
	 * 
	 * @param strokeWidth
	 */
	public void setStrokeWidth(int strokeWidth) {
		strokeDefualtWidth = strokeWidth;
		// Both strokes are reset with their stored colours because setStroke takes width and
		// colour together.
		int strokeWidthTmp = JyhLibrary.dipToPx(mContext, strokeWidth);

		if (gdBgNormal != null) {
			gdBgNormal.setStroke(strokeWidthTmp, colorDefualtStrokeNormal);
		}
		if (gdBgHighlighted != null) {

			gdBgHighlighted.setStroke(strokeWidthTmp, colorDefualtStrokeHighlighted);
		}

	}

	public void setColorStrokeNormal(int strokeColor) {
		colorDefualtStrokeNormal = strokeColor;
		// The width has to be supplied again because setStroke sets width and colour together; it
		// is converted from the stored dip value.
		int strokeWidthTmp = JyhLibrary.dipToPx(mContext, strokeDefualtWidth);
		if (gdBgNormal != null) {
			gdBgNormal.setStroke(strokeWidthTmp, colorDefualtStrokeNormal);
		}

	}

	public void setColorStrokeHighlighted(int strokeColor) {
		colorDefualtStrokeHighlighted = strokeColor;
		int strokeWidthTmp = JyhLibrary.dipToPx(mContext, strokeDefualtWidth);
		if (gdBgHighlighted != null) {

			gdBgHighlighted.setStroke(strokeWidthTmp, colorDefualtStrokeHighlighted);
		}

	}

	/**
	 * Sets the normal fill of the existing drawable; before the first style call the colour is
	 * only stored for later.
	 */
	public void setColorNormal(int strokeColor) {
		colorDefualtFillNormal = strokeColor;
		if (gdBgNormal != null) {
			gdBgNormal.setColor(colorDefualtFillNormal);
		}
	}

	public void setColorHighlighted(int strokeColor) {
		colorDefualtFillHighlighted = strokeColor;
		if (gdBgHighlighted != null) {

			gdBgHighlighted.setColor(colorDefualtFillHighlighted);
		}

	}

	/**
	 * 设置文字颜色
	 * 
	 * @param strokeColor
	 *            文字颜色
	 */
	public void setTextColorNormal(int strokeColor) {
		colorDefualtTextNormal = strokeColor;

		// The text colours live only inside the ColorStateList, which cannot be edited, so a whole
		// new list is built from both stored colours and installed.
		colorStateList = new ColorStateList(new int[][] {
				new int[] { android.R.attr.state_pressed }, // 选中
				new int[] { android.R.attr.state_selected }, // 选中
				new int[] {} // 其他
		}, new int[] { colorDefualtTextHighlighted, colorDefualtTextHighlighted, colorDefualtTextNormal });
		setTextColor(colorStateList);
	}

	public void setTextColorHighlighted(int strokeColor) {
		// Same rebuild as setTextColorNormal, after the highlighted colour is replaced.
		colorDefualtTextHighlighted = strokeColor;
		colorStateList = new ColorStateList(new int[][] {
				new int[] { android.R.attr.state_pressed }, // 选中
				new int[] { android.R.attr.state_selected }, // 选中
				new int[] {} // 其他
		}, new int[] { colorDefualtTextHighlighted, colorDefualtTextHighlighted, colorDefualtTextNormal });
		setTextColor(colorStateList);
	}

}
