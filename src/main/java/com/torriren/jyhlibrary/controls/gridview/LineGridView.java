/*
 * Draws one-pixel divider lines between grid cells after the children are drawn, in a paint whose
 * color setDividerColor sets before it redraws. Lines are placed for each visible child from its
 * adapter position, so only cells with a neighbour to the right get a right line, and only cells
 * with a row below get a bottom line.
 */
package com.torriren.jyhlibrary.controls.gridview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.GridView;

/**
 * 单元格之间画分隔线的GridView（线宽1像素，颜色由setDividerColor设置）
 */
public class LineGridView extends GridView {

	private final Paint mLinePaint = new Paint();

	public LineGridView(Context context) {
		super(context);
	}

	public void setDividerColor(int color) {
		mLinePaint.setColor(color);
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int columns = getNumColumns();
		if (columns <= 0 || getAdapter() == null)
			return;
		// This is the index of the last row. For example, 10 items in 3 columns give (10-1)/3 = 3,
		// so rows 0 to 2 get bottom lines and row 3 does not.
		int lastRow = (getAdapter().getCount() - 1) / columns;
		int first = getFirstVisiblePosition();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int position = first + i;
			// 不是最后一列：右边画竖线；不是最后一行：下边画横线
			if ((position + 1) % columns != 0)
				canvas.drawRect(child.getRight() - 1, child.getTop(), child.getRight(), child.getBottom(), mLinePaint);
			if (position / columns < lastRow)
				canvas.drawRect(child.getLeft(), child.getBottom() - 1, child.getRight(), child.getBottom(), mLinePaint);
		}
	}
}
