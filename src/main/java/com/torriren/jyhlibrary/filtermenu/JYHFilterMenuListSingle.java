/*
 * Builds a drop-down filter menu as a view tree that is added over a host ViewGroup. A dimmed root
 * holds a left list of main items and, unless single-view mode is on, a right list showing the
 * children of the item being browsed. Selection state lives in the JYHFilterMenuItem objects
 * themselves (selected flag and current child); curFilterItem holds the committed choice and
 * mCurSelectItem the one being browsed. Callers construct it, may call setIsSingleView, then call
 * setItemList, and open or toggle it. A click that finishes a choice commits it, slides the panel
 * closed and calls onFilterOK, after which getFilterParams copies the committed keys into request
 * parameters.
 */
package com.torriren.jyhlibrary.filtermenu;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torriren.jyhlibrary.JyhLibrary;
import com.torriren.jyhlibrary.controls.listview.PinnedSectionListView;
import com.torriren.jyhlibrary.http.async.RequestParams;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JYHFilterMenuListSingle {
	/**
	 * ARGB colour with half alpha, drawn behind the panel to dim the host content.
	 */
	public static final int Color_Backgournd = 0x80000000;
	public static final int Color_Background_Cell_Normal = 0xFFEFEFF4;
	public static final int Color_Background_Group = 0xFFF0F0F0;
	public static final int Color_Background_Cell_Press = 0xFF1884F6;
	public static final int Color_Background_Cell_Selected = 0xFFFFFFFF;
	public static final int Color_Background_Button = 0xFFEFEFF4;

	public static final int Color_Text_Button = 0xFF1884F6;
	public static final int Color_Text_List = 0xFF000000;

	/**
	 * Not final: initViewRoot overwrites this static with the library's style colour on every
	 * construction, so all instances share the last value set.
	 */
	public static int Color_Text_List_Select = 0xFF0000FF;
	public static final int Color_Text_Group = 0xFF5A5A5A;
	public static final int Color_Text_Tip = 0xFF8A8A8A;

	public static final int FontSize_Big = 16;
	public static final int FontSize_Middle = 14;
	public static final int FontSize_Small = 12;

	public static final int Size_NavBar_Height = 44;
	public static final int Size_Button_Height = 40;
	public static final int Size_Button_Left_MinWidth = 100;
	public static final int Size_Bottom = 100;

	/**
	 * Top-level rows for the left list; the constructor and setItemList keep it non-null.
	 */
	private List<JYHFilterMenuItem> mItemList;
	/**
	 * Children of mCurSelectItem that feed the right list; null means the right list shows no
	 * rows.
	 */
	private List<JYHFilterMenuItem> mChildItemList;
	private LinearLayout mViewRoot;
	private View mAttachView;
	private JYHFilterMenuHandler mFilterHandler;

	/**
	 * Item being browsed in the left list; it can differ from curFilterItem until a choice is
	 * committed.
	 */
	private JYHFilterMenuItem mCurSelectItem;
	/**
	 * Committed filter read by getFilterParams and hasSearchParams; readFilterSetting swaps it for
	 * the matching instance in the current list.
	 */
	private JYHFilterMenuItem curFilterItem;

	/**
	 * True from the start of open() until the closing slide ends, not from the moment close() is
	 * called.
	 */
	private boolean mIsOpen;// 是否开启
	private boolean mIsSingleView;

	public JYHFilterMenuItem getCurFilterItem() {
		return curFilterItem;
	}

	public void setCurFilterItem(JYHFilterMenuItem value) {
		curFilterItem = value;
	}

	/**
	 * Field initializers, including both adapters and click listeners, run before this body, so
	 * initViewRoot can attach them. mAttachView must be a ViewGroup, because open casts it to add
	 * the panel.
	 */
	public JYHFilterMenuListSingle(View view, JYHFilterMenuHandler handler) {
		mAttachView = view;
		mFilterHandler = handler;
		mItemList = new ArrayList<JYHFilterMenuItem>();
		this.initViewRoot();
		mIsOpen = false;
	}

	public void setIsSingleView(boolean value) {
		mIsSingleView = value;
	}

	public boolean isSingleView() {
		return mIsSingleView;
	}

	public boolean isOpen() {
		return mIsOpen;
	}

	public List<JYHFilterMenuItem> getItemList() {
		return mItemList;
	}
	/**
	 * Reads mIsSingleView, so setIsSingleView must be called first for the layout to match the
	 * mode. A null list is replaced by an empty one.
	 */
	public void setItemList(
			List<JYHFilterMenuItem> list) {
		mItemList = list;
		mChildItemList = null;
		if (mItemList == null) {
			mItemList = new ArrayList<JYHFilterMenuItem>();
		}
		readFilterSetting();

		// Single view: the right list is hidden and the left list takes the full screen width,
		// using the press and selected colours for its selector.
		if (mIsSingleView) {
			listViewRight.setVisibility(View.GONE);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listViewLeft
					.getLayoutParams();
			params.width = intScreenSize;
			listViewLeft.setLayoutParams(params);
			listViewLeft.setBackgroundColor(Color_Background_Cell_Normal);

			StateListDrawable drawable = new StateListDrawable();// 改变颜色
			drawable.addState(new int[] { android.R.attr.state_pressed },
					new ColorDrawable(Color_Background_Cell_Press));
			drawable.addState(new int[] { android.R.attr.state_selected },
					new ColorDrawable(Color_Background_Cell_Selected));
			listViewLeft.setSelector(drawable);
			listViewLeft.setMinimumHeight(0);
		} else {
			// Two columns: the left list goes back to half width, and both pressed and selected
			// rows use the same colour as the right list's background.
			listViewRight.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listViewLeft
					.getLayoutParams();
			params.width = intLeftWidth;
			listViewLeft.setLayoutParams(params);
			listViewLeft.setBackgroundColor(Color_Background_Cell_Normal);
			listViewRight.setBackgroundColor(Color_Background_Cell_Selected);

			StateListDrawable drawable = new StateListDrawable();// 改变颜色
			drawable.addState(new int[] { android.R.attr.state_pressed },
					new ColorDrawable(Color_Background_Cell_Selected));
			drawable.addState(new int[] { android.R.attr.state_selected },
					new ColorDrawable(Color_Background_Cell_Selected));
			listViewLeft.setSelector(drawable);
			listViewRight.setSelector(drawable);
		}

		if (!mIsSingleView) {
			adapterRight.notifyDataSetChanged();
		}
		// Setting the adapter again makes the left list rebuild every row for the new list and
		// mode.
		listViewLeft.setAdapter(adapterLeft);
	}

	/**
	 * Re-syncs selection flags with curFilterItem. The first main item whose key equals its key
	 * ignoring case (or whose title matches when its key is null) becomes selected and current,
	 * and keeps its chosen child. Every other item loses its child choice and its child
	 * selections. Example: a committed key "A" against keys "a","b" picks the first item.
	 */
	private void readFilterSetting() {
		if (mItemList != null) {
			boolean isFindItem = false;
			for (JYHFilterMenuItem mainItem : mItemList) {
				mainItem.setSelected(false);
				boolean isClear = true;
				if (isFindItem == false && curFilterItem != null) {
					if ((curFilterItem.getKey() != null && curFilterItem
							.getKey().equalsIgnoreCase(mainItem.getKey()))
							|| (curFilterItem.getKey() == null && curFilterItem
									.getTitle().equalsIgnoreCase(
											mainItem.getTitle()))) {
						mainItem.setSelected(true);
						// Use the list's own instance so later flag changes touch the objects the
						// adapters draw.
						curFilterItem = mainItem;
						mCurSelectItem = mainItem;
						mChildItemList = mainItem.getChilds();
						isFindItem = true;
						isClear = false;
					}
				}
				if (isClear) {
					mainItem.setCurChild(null);
					if (mainItem.getChilds() != null) {
						for (JYHFilterMenuItem childItem : mainItem.getChilds()) {
							childItem.setSelected(false);
						}
					}
				}
			}

			// No match: the first item and its first child, if any, are chosen. When the list is
			// empty, curFilterItem stays as it was.
			if (isFindItem == false && mItemList.size() > 0) {
				curFilterItem = mItemList.get(0);
				curFilterItem.setSelected(true);
				if (curFilterItem.getChilds() != null
						&& curFilterItem.getChilds().size() > 0) {
					curFilterItem.setCurChild(curFilterItem.getChilds().get(0));
					curFilterItem.getCurChild().setSelected(true);
				}
				mChildItemList = mItemList.get(0).getChilds();
				mCurSelectItem = curFilterItem;
			}
		}
		adapterLeft.notifyDataSetChanged();
		// adapterRight's registerDataSetObserver keeps no observer, so the right list is refreshed
		// by setting its adapter again.
		listViewRight.setAdapter(adapterRight);
	}

	/**
	 * Writes at most two pairs: the main postKey→key and the child postKey2→key, each only when
	 * its post key is non-empty. Example: main ("type","3") and child ("sub","7") give type=3 and
	 * sub=7. Nothing is written while no filter is committed.
	 */
	public void getFilterParams(RequestParams params) {
		if (mItemList != null && curFilterItem != null) {
			if (!TextUtils.isEmpty(curFilterItem.getPostKey())) {
				params.put(curFilterItem.getPostKey(), curFilterItem.getKey());
			}
			if (curFilterItem.getCurChild() != null) {
				if (!TextUtils.isEmpty(curFilterItem.getCurChild()
						.getPostKey2())) {
					params.put(curFilterItem.getCurChild().getPostKey2(),
							curFilterItem.getCurChild().getKey());
				}
			}
		}
	}

	/**
	 * True when either pair has both a post key and a key; unlike getFilterParams, an empty key
	 * here counts as no search parameter.
	 */
	public boolean hasSearchParams() {
		if (mItemList != null && curFilterItem != null) {
			if (!TextUtils.isEmpty(curFilterItem.getPostKey())
					&& !TextUtils.isEmpty(curFilterItem.getKey())) {
				return true;
			}
			if (curFilterItem.getCurChild() != null) {
				if (!TextUtils.isEmpty(curFilterItem.getCurChild()
						.getPostKey2())
						&& !TextUtils.isEmpty(curFilterItem.getCurChild()
								.getKey())) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * Expects the panel to be detached; toggle picks open or close from mIsOpen.
	 */
	public void open() {
		// A close still sliding means the panel is still attached, so it is cancelled and detached
		// now; adding a view that already has a parent throws.
		if (!(animTrans == null || animTrans.hasEnded())) {
			animTrans.cancel();
			((ViewGroup) mAttachView).removeView(mViewRoot);
			mIsOpen = false;
		}
		if (mFilterHandler != null) {
			mFilterHandler.onOpen();
		}
		mIsOpen = true;
		// Drops any browsing left from an earlier open that never committed, so the lists show the
		// committed filter again.
		readFilterSetting();

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.LEFT);
		// getActivityContentView throws unless the context is an Activity.
		View view = this.getActivityContentView();
		int[] locationAttach = new int[2];
		mAttachView.getLocationOnScreen(locationAttach);
		int[] locationView = new int[2];
		view.getLocationInWindow(locationView);
		layoutParams.setMargins(0, 0, 0, 0);
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		mViewRoot.setLayoutParams(layoutParams);
		((ViewGroup) mAttachView).addView(mViewRoot, layoutParams);
		startTranslateAnimation(true);
	}

	private TranslateAnimation animTrans;

	// 平移动画
	private void startTranslateAnimation(final boolean isOpen) {
		if(isOpen){
			animTrans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, -1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
		}else{
			animTrans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, -1.0f);
		}

		animTrans.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if(!isOpen){
					((ViewGroup) mAttachView).removeView(mViewRoot);
					mIsOpen = false;
				}
			}
		});
		animTrans.setDuration(100);//动画持续时间
		mViewRoot.startAnimation(animTrans);
	}

	
	/**
	 * The handler hears onClose at once, though the panel stays attached and mIsOpen stays true
	 * until the slide ends.
	 */
	public void close() {
		if (mFilterHandler != null) {
			mFilterHandler.onClose();
		}
		if (!(animTrans == null || animTrans.hasEnded())) {
			animTrans.cancel();
		}
		startTranslateAnimation(false);
	}

	public void toggle() {
		if (mIsOpen) {
			this.close();
		} else {
			this.open();
		}
	}

	/**
	 * Window parameters for a full-screen overlay that takes no focus and lets touches outside it
	 * pass on; the format set afterwards replaces TRANSLUCENT with RGBA_8888.
	 */
	public static WindowManager.LayoutParams getDefaultSystemWindowParams() {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				PixelFormat.TRANSLUCENT);
		params.format = PixelFormat.RGBA_8888;
		params.gravity = Gravity.TOP | Gravity.LEFT;
		return params;
	}

	/**
	 * Left-list click. Rows are rebound in place by calling getView with the visible child at
	 * position minus first visible position, which avoids a full refresh. Example: first visible 3
	 * and clicked 5 uses child 2. For an off-screen row the child is null and the view built is
	 * discarded.
	 */
	private AdapterView.OnItemClickListener listViewLeftClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Log.i("FilterMenu",
					"OnItemClickListener Postion:" + String.valueOf(position)
							+ "Time:" + new Date().getTime());
			int firstItem = parent.getFirstVisiblePosition();

			for (int i = 0; i < mItemList.size(); i++) {
				if (i == position) {
					mItemList.get(i).setSelected(true);
					View curView = parent.getChildAt(position - firstItem);
					parent.getAdapter().getView(position, curView, parent);
				} else {
					if (mItemList.get(i).isSelected()) {
						mItemList.get(i).setSelected(false);
						View curView = parent.getChildAt(i - firstItem);
						parent.getAdapter().getView(i, curView,
								parent);
					}
				}
			}
			mCurSelectItem = mItemList.get(position);
			mChildItemList = mItemList.get(position).getChilds();
			// Commit at once in single view or when the item has no children; otherwise the menu
			// stays open so a child can be chosen.
			if (mIsSingleView
					|| mItemList.get(position).getChilds() == null
					|| mItemList.get(position).getChilds().size() == 0) {
				curFilterItem = mCurSelectItem;
				close();
				if (mFilterHandler != null) {
					mFilterHandler.onFilterOK();
				}
			}
			// Shows the clicked item's children in the right list.
			listViewRight.setAdapter(adapterRight);
			Log.i("FilterMenu",
					"OnItemClickListener End Time:" + new Date().getTime());
		}
	};

	/**
	 * ListView groups recycled views by type, so with a count of 2, getItemType must return 0 or
	 * 1, and a convertView always matches the row's kind.
	 */
	private PinnedSectionListView.PinnedSectionListAdapter adapterLeft = new PinnedSectionListView.PinnedSectionListAdapter() {
		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return mItemList.get(position).getItemType();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View currentView = convertView;
			if (currentView == null) {
				if (mItemList.get(position).getItemType() == JYHFilterMenuItem.Type_Section) {
					currentView = new JYHFilterMenuCellGroup(
							mAttachView.getContext());
				} else {
					currentView = new JYHFilterMenuCellMain(
							mAttachView.getContext());
				}
			}
			((JYHFilterMenuCellBase) currentView).setCellData(
					mItemList.get(position), mIsSingleView, true);

			// The block below then sets the final text colour, so a selected row ends with
			// Color_Text_List_Select in both modes.
			if (mItemList.get(position).isSelected()) {
				currentView.setBackgroundColor(Color_Background_Cell_Selected);
				if (mIsSingleView) {
					((JYHFilterMenuCellBase) currentView).getTextViewTitle()
							.setTextColor(Color_Text_List_Select);
				} else {
					((JYHFilterMenuCellBase) currentView).getTextViewTitle()
							.setTextColor(Color_Text_List);
				}
			} else {
				currentView.setBackgroundColor(Color.TRANSPARENT);
				((JYHFilterMenuCellBase) currentView).getTextViewTitle()
						.setTextColor(Color_Text_List);
			}

			if (mItemList.get(position).isSelected()) {
				((JYHFilterMenuCellBase) currentView).getTextViewTitle()
						.setTextColor(Color_Text_List_Select);
			} else {
				((JYHFilterMenuCellBase) currentView).getTextViewTitle()
						.setTextColor(Color_Text_List);
			}
			return currentView;
		}

		@Override
		public long getItemId(int position) {
			// Rows are read from mItemList by position; item and id are not used.
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public int getCount() {
			return mItemList == null ? 0 : mItemList.size();
		}

		// Section headers are not clickable, so the click listener only sees Type_Item rows.
		@Override
		public boolean isEnabled(int position) {
			return mItemList.get(position).getItemType() == JYHFilterMenuItem.Type_Item;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		// Section rows stick to the top of the list while it scrolls.
		@Override
		public boolean isItemViewTypePinned(int viewType) {
			return viewType == JYHFilterMenuItem.Type_Section;
		}

	};

	private PinnedSectionListView listViewLeft;
	private PinnedSectionListView listViewRight;

	/**
	 * Right-list click: records the child on mCurSelectItem, moves the selected flag to it,
	 * rebinds the changed rows and mCurSelectItem's left row, then commits. mCurSelectItem and
	 * mChildItemList are non-null here, since the right list has rows only when mChildItemList has
	 * items, and both are set together.
	 */
	private AdapterView.OnItemClickListener listViewRightClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Log.i("FilterMenu", "OnItemClickListener Postion:"
					+ String.valueOf(position));
			mCurSelectItem.setCurChild(mChildItemList.get(position));
			int firstItem = parent.getFirstVisiblePosition();

			for (int i = 0; i < mChildItemList.size(); i++) {
				if (i == position) {
					mChildItemList.get(i).setSelected(true);
					View curView = parent.getChildAt(position - firstItem);
					parent.getAdapter()
							.getView(position, curView, parent);
				} else {
					if (mChildItemList.get(i).isSelected()) {
						mChildItemList.get(i).setSelected(false);
						View curView = parent.getChildAt(i - firstItem);
						parent.getAdapter().getView(i, curView,
								parent);
					}
				}
			}
			{
				View curView = parent.getChildAt(position - firstItem);
				parent.getAdapter()
						.getView(position, curView, parent);
			}

			{
				for (int i = 0; i < mItemList.size(); i++) {
					if (mItemList.get(i).equals(mCurSelectItem)) {
						View curView = listViewLeft.getChildAt(i
								- listViewLeft.getFirstVisiblePosition());
						listViewLeft.getAdapter().getView(i, curView,
								listViewLeft);
					}
				}
			}
			// close runs first, so the handler sees onClose before onFilterOK.
			close();
			curFilterItem = mCurSelectItem;
			if (mFilterHandler != null) {
				mFilterHandler.onFilterOK();
			}
		}
	};

	/**
	 * Only logs the position.
	 */
	private AdapterView.OnItemSelectedListener listViewRightSelected = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			Log.i("FilterMenu", "OnItemSelectedListener Postion:"
					+ String.valueOf(position));
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	/**
	 * Draws mChildItemList. Its observer methods do nothing, so refreshes go through setAdapter.
	 */
	private PinnedSectionListView.PinnedSectionListAdapter adapterRight = new PinnedSectionListView.PinnedSectionListAdapter() {

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
		}

		@Override
		public boolean isEmpty() {
			// Reports non-empty even when there are no rows.
			return false;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View currentView = convertView;
			if (currentView == null) {
				if (mChildItemList.get(position).getItemType() == JYHFilterMenuItem.Type_Section) {
					currentView = new JYHFilterMenuCellGroup(
							mAttachView.getContext());
				} else {
					currentView = new JYHFilterMenuCellDetail(
							mAttachView.getContext());
				}
			}

			((JYHFilterMenuCellBase) currentView).setCellData(
					mChildItemList.get(position), mIsSingleView, true);
			if (mChildItemList.get(position).isSelected()) {
				((JYHFilterMenuCellBase) currentView).getTextViewTitle()
						.setTextColor(Color_Text_List_Select);
			} else {
				((JYHFilterMenuCellBase) currentView).getTextViewTitle()
						.setTextColor(Color_Text_List);
			}

			return currentView;
		}

		@Override
		public int getItemViewType(int position) {
			return mChildItemList.get(position).getItemType();
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public int getCount() {
			return mChildItemList == null ? 0 : mChildItemList.size();
		}

		@Override
		public boolean isEnabled(int position) {
			// Returns true when the lookup fails, such as for a position beyond a changed or null
			// child list.
			try {
				return mChildItemList.get(position).getItemType() == JYHFilterMenuItem.Type_Item;
			} catch (Exception ex) {
				return true;
			}
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isItemViewTypePinned(int viewType) {
			return viewType == JYHFilterMenuItem.Type_Section;
		}

	};


	/**
	 * Screen width in pixels; intLeftWidth is half of it and the right list takes the remainder,
	 * so 1081 splits into 540 and 541.
	 */
	private int intScreenSize;
	private int intLeftWidth;

	private void initViewRoot() {
		Color_Text_List_Select = JyhLibrary.getInstance().getAppStyleBackColor();
		Context mContext = mAttachView.getContext();
		intScreenSize = JyhLibrary.getScreenSize(mContext).x;
		intLeftWidth = intScreenSize / 2;
		// Cells are 45 dp and each list is five cells high (225 dp), converted to pixels.
		int intCellHeight = JyhLibrary.dipToPx(mContext, 45);
		int intListHeight = intCellHeight * 5;
		// 最外层大层
		mViewRoot = new LinearLayout(mContext);
		mViewRoot.setOrientation(LinearLayout.VERTICAL);
		mViewRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		mViewRoot.setBackgroundColor(JYHFilterMenuListSingle.Color_Backgournd);
		// The dimmed root consumes touches that no child takes, so they don't reach the views
		// underneath.
		mViewRoot.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		// 底层
		LinearLayout mLayoutRoot = new LinearLayout(mContext);
		// Stacks the list row, a 1 px divider, a 21 dp shadow and a 100 dp strip; it wraps its
		// content, so the dimmed root shows below it.
		mLayoutRoot.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams mLayoutRootParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mViewRoot.addView(mLayoutRoot, mLayoutRootParams);

		// 列表区域
		LinearLayout mLayoutTop = new LinearLayout(mContext);
		mLayoutTop.setOrientation(LinearLayout.HORIZONTAL);
		mLayoutTop.setBackgroundColor(Color_Background_Cell_Normal);
		LinearLayout.LayoutParams mLayoutTopParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
		mLayoutRoot.addView(mLayoutTop, mLayoutTopParams);

		// 分类线
		ImageView imageDivider = new ImageView(mContext);
		imageDivider.setBackgroundColor(JyhLibrary.getInstance().getAppStyleDividerColor());
		LinearLayout.LayoutParams mImageDividerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		mLayoutRoot.addView(imageDivider, mImageDividerParams);

		// 底层阴影
		ImageView mImageViewBottom = new ImageView(mContext);
		// try-with-resources closes the asset stream; a missing or unreadable image is only logged
		// and leaves the shadow blank.
		try (InputStream in = mContext.getAssets().open("filtermenu_bottom.png")) {
			BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(),
					BitmapFactory.decodeStream(in));
			mImageViewBottom.setImageDrawable(drawable);
		} catch (Exception ex) {
			Log.e("FilterImageError", ex.toString());
		}
		mImageViewBottom.setScaleType(ImageView.ScaleType.FIT_XY);
		LinearLayout.LayoutParams mImageViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				JyhLibrary.dipToPx(mContext, 21));
		mLayoutRoot.addView(mImageViewBottom, mImageViewParams);

		// 底部按钮层
		LinearLayout mLayoutBottom = new LinearLayout(mContext);
		mLayoutBottom.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams mLayoutBottomParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				JyhLibrary.dipToPx(mContext, JYHFilterMenuListSingle.Size_Bottom));
		// Tapping the strip below the lists closes the menu without committing.
		mLayoutBottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		mLayoutRoot.addView(mLayoutBottom, mLayoutBottomParams);

		// 规格1列表

		listViewLeft = new PinnedSectionListView(mContext);
		listViewLeft.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		listViewLeft.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		LinearLayout.LayoutParams mListViewLeftParams = new LinearLayout.LayoutParams(
				intLeftWidth,
				intListHeight);
		mLayoutTop.addView(listViewLeft, mListViewLeftParams);

		// 规格2列表
		listViewRight = new PinnedSectionListView(mContext);
		LinearLayout.LayoutParams mListViewRightParams = new LinearLayout.LayoutParams(
				intScreenSize - intLeftWidth,
				intListHeight);
		mLayoutTop.addView(listViewRight, mListViewRightParams);

		StateListDrawable drawable = new StateListDrawable();// 改变颜色
		drawable.addState(new int[] { android.R.attr.state_pressed },
				new ColorDrawable(
						JYHFilterMenuListSingle.Color_Background_Cell_Press));
		drawable.addState(new int[] { android.R.attr.state_selected },
				new ColorDrawable(Color.WHITE));
		// setItemList replaces this selector according to the mode.
		listViewLeft.setSelector(drawable);

		listViewLeft.setOnItemClickListener(listViewLeftClick);
		listViewLeft.setAdapter(adapterLeft);

		listViewRight.setOnItemClickListener(listViewRightClick);
		listViewRight.setOnItemSelectedListener(listViewRightSelected);
		listViewRight.setAdapter(adapterRight);
	}

	/**
	 * Height of the window's visible area, taken from the content view's visible display frame.
	 */
	private int getActionViewHeight() {
		Rect activityFrame = new Rect();
		View activityRoot = getActivityContentView();
		activityRoot.getWindowVisibleDisplayFrame(activityFrame);
		return activityFrame.height();
	}

	/**
	 * @return Your Activity ContentView
	 */
	public View getActivityContentView() {
		// mViewRoot was created from mAttachView's context, so that context must be an Activity;
		// the cast failure is rethrown with a clearer message.
		try {
			return ((Activity) mViewRoot.getContext()).getWindow()
					.getDecorView().findViewById(android.R.id.content);
		} catch (ClassCastException e) {
			throw new ClassCastException(
					"Please provide an Activity context for this FloatingActionMenu.");
		}
	}
}
