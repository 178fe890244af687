/*
 * Draws a copy of the latest section row over the top of the list once that section has scrolled
 * past; the adapter marks section rows through its pinned view types. A scroll listener installed
 * in the constructor forwards each event to the caller's listener, then recomputes the pinned view
 * and its offset. dispatchDraw paints that view on top of the children, and the next section row
 * pushes it up by giving it a negative offset.
 */
package com.torriren.jyhlibrary.controls.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可固定分组行的ListView：适配器声明为固定类型的行，滚出顶部后停留在列表顶部，
 * 下一个固定行到达时把它推上去。
 */
public class PinnedSectionListView extends ListView {

	/**
	 * 适配器：isItemViewTypePinned 返回 true 的视图类型为固定行
	 */
	public static abstract class PinnedSectionListAdapter extends BaseAdapter {
		public abstract boolean isItemViewTypePinned(int viewType);
	}

	private OnScrollListener mUserScrollListener;
	private View mPinnedView;// 当前固定在顶部的行
	private int mPinnedViewType = -1;
	private int mPinnedOffset;// 被下一个固定行推上去的距离（<=0）

	public PinnedSectionListView(Context context) {
		super(context);
		// This listener is installed through super because the override below only stores the
		// caller's listener and must not replace this one.
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (mUserScrollListener != null)
					mUserScrollListener.onScrollStateChanged(view, scrollState);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (mUserScrollListener != null)
					mUserScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				updatePinnedView();
			}
		});
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// The internal listener calls this one before it updates the pinned row.
		mUserScrollListener = l;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Clearing the cached view keeps a row built by the old adapter from being offered for
		// reuse.
		mPinnedView = null;
		mPinnedViewType = -1;
		super.setAdapter(adapter);
	}

	// 找到第一可见行之上（含）最近的固定行，并计算被下一个固定行推动的偏移
	private void updatePinnedView() {
		ListAdapter adapter = getAdapter();
		int first = getFirstVisiblePosition();
		if (!(adapter instanceof PinnedSectionListAdapter) || getChildCount() == 0
				|| first >= adapter.getCount()) {
			mPinnedView = null;
			return;
		}
		PinnedSectionListAdapter pinnedAdapter = (PinnedSectionListAdapter) adapter;
		int section = first;
		// Walks back from the first visible row to the nearest row whose view type is pinned.
		while (section >= 0 && !pinnedAdapter.isItemViewTypePinned(adapter.getItemViewType(section)))
			section--;
		// No pin is shown when no section row lies above, or when the first visible row is itself
		// the section and its top has not yet passed the top padding.
		if (section < 0 || (section == first && getChildAt(0).getTop() >= getPaddingTop())) {
			mPinnedView = null;
			return;
		}
		int viewType = adapter.getItemViewType(section);
		// 每次都重新绑定，数据变化后固定行也显示最新内容
		mPinnedView = adapter.getView(section, viewType == mPinnedViewType ? mPinnedView : null, this);
		mPinnedViewType = viewType;
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		ViewGroup.LayoutParams lp = mPinnedView.getLayoutParams();
		// A fixed positive layout height is honoured exactly; otherwise the row measures to its
		// own content height.
		int heightSpec = lp != null && lp.height > 0
				? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		mPinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		mPinnedView.layout(0, 0, mPinnedView.getMeasuredWidth(), mPinnedView.getMeasuredHeight());
		mPinnedOffset = 0;
		int pinnedHeight = mPinnedView.getHeight();
		// Looks for the next section row among the visible children. If its top is closer than the
		// pinned height, the pinned row is pushed up; for example, height 40 and next top 25 give
		// an offset of -15.
		for (int i = 1; i < getChildCount() && first + i < adapter.getCount(); i++) {
			if (pinnedAdapter.isItemViewTypePinned(adapter.getItemViewType(first + i))) {
				int top = getChildAt(i).getTop() - getPaddingTop();
				if (top < pinnedHeight)
					mPinnedOffset = top - pinnedHeight;
				break;
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mPinnedView != null) {
			canvas.save();
			// Draws the pinned row at the top padding, shifted by the push offset, and clips it to
			// its own size.
			canvas.translate(getPaddingLeft(), getPaddingTop() + mPinnedOffset);
			canvas.clipRect(0, 0, mPinnedView.getWidth(), mPinnedView.getHeight());
			mPinnedView.draw(canvas);
			canvas.restore();
		}
	}
}
