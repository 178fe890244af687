/*
 * Builds a two-pane drop-down filter panel in code and adds it as a child of the attach view, over
 * a half-transparent backdrop. The left list shows top-level items (mItemList); the right list
 * shows the children of the selected left item (mChildItemList), and each item remembers its
 * chosen child through setCurChild. readFilterSetting rebuilds all selection flags from values
 * stored under keys prefixed with mSaveKeyHeader, and it runs on setItemList, open, close and
 * clear. Choices are stored either by the OK button (multiselect) or straight from a click (single
 * view or single-select), then close() slides the panel up, and getFilterParams turns the chosen
 * children into request parameters. The constructor must run first, and setSaveKeyHeader should
 * come before setItemList because every stored key starts with that header.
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
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torriren.jyhlibrary.JyhLibrary;
import com.torriren.jyhlibrary.controls.listview.PinnedSectionListView;
import com.torriren.jyhlibrary.http.HttpXmlRequest;
import com.torriren.jyhlibrary.http.async.RequestParams;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

/**
 * State is shared between the two list adapters, the click listeners and readFilterSetting: the
 * listeners change selection flags and current children, and the adapters only read them when rows
 * are bound.
 */
public class JYHFilterMenuView {
	// UI样式
	public static final int Color_Backgournd = 0x80000000;// 背景半透明颜色
	/**
	 * Height in dip of the bottom strip under the lists; tapping that strip closes the menu.
	 */
	public static final int Size_Bottom = 100;// 底部的大小
	public static final int Color_Background_Cell_Normal = 0xFFEFEFF4;// 单元背景颜色-常规
	public static final int Color_Background_Cell_Selected = 0xFFFFFFFF;// 单元背景颜色-选中

	public static final int Color_Background_Group = 0xFFF0F0F0;// 组背景颜色
	public static final int Color_Text_List = Color.BLACK;
	public static final int Color_Text_Group = 0xFF5A5A5A;// 组文字颜色
	public static final int Color_Text_List_Select = Color.BLUE;
	public static final int Color_Text_Tip = 0xFF8A8A8A;// 提示文字颜色

	/**
	 * Pressed colour used by the left-list selector, both in the constructor and when setItemList
	 * switches to the single-view layout.
	 */
	public static final int Color_Background_Cell_Press = 0xFF1884F6;// 单元背景颜色-按下
	public static final int Color_Text_Button = 0xFF1884F6;// 确定/重置文字颜色

	public static final int Size_NavBar_Height = 44;// NavigationBar的高度
	/**
	 * In dip, converted with dipToPx: the OK/clear bar is this tall, its vertical divider is 6 dip
	 * shorter, and the progress bar is a third of it on each side.
	 */
	public static final int Size_Button_Height = 40;// 按钮控制条的高度
	public static final int Size_Button_Left_MinWidth = 100;// 确定按钮区域的最小宽度

	/**
	 * Font sizes are applied with COMPLEX_UNIT_DIP, so they do not follow the user's system font
	 * scale.
	 */
	public static final int FontSize_Big = 16;// 大字体
	public static final int FontSize_Middle = 14;// 中字体
	public static final int FontSize_Small = 12;// 小字体
	public static final int Color_Background_Button = 0xFFEFEFF4;// 按钮背景颜色

	private String textButtonOKTitle = "确定";
	private String textButtonClearTitle = "╳ 清空筛选条件";
	private String textcarnumTip = "(%d条数据)";
	private String textcarnumfalseTip = "(查询超时)";

	/**
	 * Receives onOpen, onClose and onFilterOK; each call is null-checked, so a null handler is
	 * allowed.
	 */
	private JYHFilterMenuHandler mFilterHandler;
	private JYHFilterMenuHandler mFilterMenuHandler;

	private HttpXmlRequest details;
	private ProgressBar mProgressBar;
	/**
	 * Filled by addRequestParam, one value per key; putting the same key again replaces the
	 * earlier value.
	 */
	private Hashtable<String, String> mParamsBase = new Hashtable<String, String>();
	private String mRefreshCountUrl;

	private boolean mParamsIsJson = true;

	/**
	 * Prefix for every stored key, e.g. header "car" gives "carCurItemIndex" for the left index
	 * and "car" + getPostKey2() for each item's child. If no header is set, Java string
	 * concatenation uses the text null as the prefix.
	 */
	private String mSaveKeyHeader;// 保存参数的头

	/**
	 * Host of the panel: it supplies the Context for every view and is cast to ViewGroup when the
	 * panel is added and removed, so it must be a ViewGroup.
	 */
	private View mAttachView;

	// 当前选定的Item
	private JYHFilterMenuItem mCurSelectItem;
	// List的Item
	private List<JYHFilterMenuItem> mItemList;
	/**
	 * Children of mCurSelectItem and the backing list of adapterRight; null makes the right list
	 * show zero rows.
	 */
	private List<JYHFilterMenuItem> mChildItemList;

	/**
	 * Multiselect shows the OK/clear bar and keeps choices only when OK is pressed; SingleSelect
	 * hides the bar and stores the choice and closes on the click itself.
	 */
	public enum FilterMenuViewType {
		FilterMenuMultiselect, FilterMenuSingleSelect
	}

	/**
	 * Starts as Multiselect in the constructor; the adapters read it on each bind to choose
	 * single-select colouring.
	 */
	private FilterMenuViewType mMenuType;

	public void setRefreshCountUrl(String pCountUrl) {
		this.mRefreshCountUrl = pCountUrl;
	}

	public void addRequestParam(String key, String value) {
		this.mParamsBase.put(key, value);
	}

	/**
	 * When true only the left list is shown at full width and a left click commits and closes.
	 * readFilterSetting turns it back to false in multiselect mode as soon as any item has
	 * children.
	 */
	private boolean mIsSingleView;

	public void setSaveKeyHeader(String pSaveKeyHeader) {
		this.mSaveKeyHeader = pSaveKeyHeader;
	}

	public String getSaveKeyHeader() {
		return this.mSaveKeyHeader;
	}

	public void setIsSingleView(boolean pIsSingleView) {
		this.mIsSingleView = pIsSingleView;
	}

	public boolean isSingleView() {
		return this.mIsSingleView;
	}

	/**
	 * mLayoutMid is created in the constructor, so this works at any time after construction;
	 * setItemList applies the same visibility rule again in the two-pane layout.
	 */
	public void setMenuType(FilterMenuViewType mMenuType) {
		this.mMenuType = mMenuType;
		if (this.mMenuType == FilterMenuViewType.FilterMenuMultiselect) {
			this.mLayoutMid.setVisibility(View.VISIBLE);
		} else {
			this.mLayoutMid.setVisibility(View.GONE);
		}
	}

	public FilterMenuViewType getMenuType() {
		return this.mMenuType;
	}

	public boolean isOpen() {
		return this.mIsOpen;
	}

	public List<JYHFilterMenuItem> getItemList() {
		return this.mItemList;
	}

	/**
	 * A null list becomes an empty list, so the adapters and click code never see null here.
	 * readFilterSetting must run before the layout branch because in multiselect mode it can clear
	 * mIsSingleView.
	 */
	public void setItemList(List<JYHFilterMenuItem> pItemList) {
		this.mItemList = pItemList;
		this.mChildItemList = null;
		if (this.mItemList == null) {
			this.mItemList = new ArrayList<JYHFilterMenuItem>();
		}
		// 读取相关参数
		readFilterSetting();
		// 设置listViewRight是否显示
		if (this.mIsSingleView) {
			// Single view: the right pane is hidden and the left pane takes the whole screen
			// width.
			this.listViewRight.setVisibility(View.GONE);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.listViewLeft
					.getLayoutParams();
			lp.width = mScreenSize;
			this.listViewLeft.setLayoutParams(lp);

			this.mLayoutMid.setVisibility(View.GONE);

			this.listViewLeft.setBackgroundColor(Color_Background_Cell_Normal);
			// In single view a pressed row shows the blue press colour, since a click there closes
			// the menu at once.
			StateListDrawable listDrawable = new StateListDrawable();
			listDrawable.addState(new int[] { android.R.attr.state_pressed },
					new ColorDrawable(Color_Background_Cell_Press));
			listDrawable.addState(new int[] { android.R.attr.state_selected },
					new ColorDrawable(Color_Background_Cell_Selected));
			this.listViewLeft.setSelector(listDrawable);
			this.listViewLeft.setMinimumHeight(0);
		} else {
			// Two-pane layout: the left list goes back to two fifths of the screen and the right
			// pane fills the rest, as set in initViewRoot.
			this.listViewRight.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.listViewLeft
					.getLayoutParams();
			lp.width = intLeftWidth;
			this.listViewLeft.setLayoutParams(lp);
			if (this.mMenuType == FilterMenuViewType.FilterMenuMultiselect) {
				this.mLayoutMid.setVisibility(View.VISIBLE);
			} else {
				this.mLayoutMid.setVisibility(View.GONE);
			}
			this.listViewLeft.setBackgroundColor(Color_Background_Cell_Normal);
			this.listViewRight.setBackgroundColor(Color_Background_Cell_Selected);
			// Pressed and selected both use the white cell colour, so a pressed row looks like the
			// selected one.
			StateListDrawable listDrawable = new StateListDrawable();
			listDrawable.addState(new int[] { android.R.attr.state_pressed },
					new ColorDrawable(Color_Background_Cell_Selected));
			listDrawable.addState(new int[] { android.R.attr.state_selected },
					new ColorDrawable(Color_Background_Cell_Selected));
			this.listViewLeft.setSelector(listDrawable);
			this.listViewRight.setSelector(listDrawable);
		}
		// In the two-pane layout the right list's rows are refreshed too.
		if (!this.mIsSingleView) {
			this.adapterRight.notifyDataSetChanged();
			searchHttpData();
		}
		// Setting the adapter again makes the left list rebuild its rows from the new mItemList.
		this.listViewLeft.setAdapter(adapterLeft);
	}

	private PinnedSectionListView listViewLeft;
	private PinnedSectionListView listViewRight;

	private boolean mIsOpen;// 是否已经打开

	private void searchHttpData() {
	}

	/**
	 * Rebuilds every selection flag from stored values: it clears all flags, picks the current
	 * left item, then picks the current child of the items. It needs mAttachView's context and
	 * ends by rebinding both lists.
	 */
	private void readFilterSetting() {
		if (this.mItemList != null) {
			for (JYHFilterMenuItem itemTool : this.mItemList) {
				itemTool.setSelected(false);
				if (itemTool.getChilds() != null) {
					for (JYHFilterMenuItem itemChild : itemTool.getChilds()) {
						itemChild.setSelected(false);
					}
				}
			}
			// 初始值
			int intPostion = JyhLibrary.getValueIntegerInPrefences(this.mAttachView
					.getContext(), this.mSaveKeyHeader + Key_SaveCurItemIndex);
			// A stored index is used only if it is in range and points at a normal item. Example:
			// index 3 in a list of 5 where item 3 is Type_Item selects item 3; index 7, 0 or a
			// section index falls back to item 0, whatever its type.
			if (intPostion > 0 && this.mItemList.size() > intPostion
					&& this.mItemList.get(intPostion).getItemType() == JYHFilterMenuItem.Type_Item) {
				this.mItemList.get(intPostion).setSelected(true);
				this.mChildItemList = this.mItemList.get(intPostion).getChilds();
				this.mCurSelectItem = this.mItemList.get(intPostion);
			} else {
				// An empty list leaves no current item and no children, so the right list shows
				// zero rows.
				if (this.mItemList.size() > 0) {
					this.mItemList.get(0).setSelected(true);
					this.mChildItemList = this.mItemList.get(0).getChilds();
					this.mCurSelectItem = this.mItemList.get(0);
				} else {
					this.mChildItemList = null;
					this.mCurSelectItem = null;
				}
			}

			// 子菜单的
			if (this.mMenuType == FilterMenuViewType.FilterMenuMultiselect) {
				// Multiselect: every item with children gets a current child, not only the visible
				// one.
				for (int i = 0; i < this.mItemList.size(); i++) {
					String strSaveChildValue = JyhLibrary.getValueStringInPrefences(
							this.mAttachView.getContext(), this.mSaveKeyHeader
									+ this.mItemList.get(i).getPostKey2());
					List<JYHFilterMenuItem> childs = this.mItemList.get(i).getChilds();
					if (childs != null && childs.size() > 0) {
						// Any item with children forces the two-pane layout even if single view
						// was requested.
						this.mIsSingleView = false;// 可以进行多选，将改Flag进行修改
						// Pick rule, traced: nothing stored gives the first Type_Item child; a
						// stored key matching a child's key, ignoring case, gives that child; a
						// stored key that matches none leaves the first Type_Item child. Section
						// rows are never chosen, so a list of only sections gives null.
						JYHFilterMenuItem tmpCurChild = null;
						for (int j = 0; j < childs.size(); j++) {
							if (childs.get(j).getItemType() == JYHFilterMenuItem.Type_Item) {
								if (tmpCurChild == null) {
									tmpCurChild = childs.get(j);
								}

								if (TextUtils.isEmpty(strSaveChildValue)) {
									tmpCurChild = childs.get(j);
									break;
								} else {
									if (strSaveChildValue
											.equalsIgnoreCase(childs.get(j).getKey())) {
										tmpCurChild = childs.get(j);
										break;
									}
								}
							}
						}
						// Set even when null, so an item whose children are all sections ends up
						// with no current child.
						this.mItemList.get(i).setCurChild(tmpCurChild);
						if (tmpCurChild != null)
							tmpCurChild.setSelected(true);
					}
				}
			} else {
				// Single-select: only the current left item is restored, and only when a stored
				// key matches one of its Type_Item children. With no match no child is flagged and
				// the item's current child is left as it was.
				if (this.mCurSelectItem != null) {
					String strSaveChildValue = JyhLibrary.getValueStringInPrefences(
							this.mAttachView.getContext(), this.mSaveKeyHeader
									+ this.mCurSelectItem.getPostKey2());
					if (this.mChildItemList != null && this.mChildItemList.size() > 0) {
						for (int i = 0; i < this.mChildItemList.size(); i++) {
							if (this.mChildItemList.get(i).getItemType() == JYHFilterMenuItem.Type_Item) {
								if (!TextUtils.isEmpty(strSaveChildValue)
										&& strSaveChildValue
												.equalsIgnoreCase(this.mChildItemList
														.get(i).getKey())) {
									this.mChildItemList.get(i).setSelected(true);
									this.mCurSelectItem.setCurChild(this.mChildItemList.get(i));
									break;
								}
							}
						}
					}
				}
			}
		} else {
			// Reached only when mItemList is null, i.e. before setItemList has been called.
			this.mChildItemList = null;
			this.mCurSelectItem = null;
		}
		// adapterRight does not keep data-set observers, so setting it again is what makes the
		// right list re-read mChildItemList.
		this.adapterLeft.notifyDataSetChanged();
		this.listViewRight.setAdapter(adapterRight);
	}

	// 将ListView中的数据反馈到Http请求中
	public RequestParams getFilterParams(RequestParams params) {
		// Adds one parameter per item that has a current child: getPostKey() maps to the child's
		// getKey(); items without a child are skipped. The same params object is filled and
		// returned, and the request key (getPostKey) differs from the storage key (getPostKey2).
		if (this.mItemList != null) {
			for (int i = 0; i < this.mItemList.size(); i++) {
				if (this.mItemList.get(i).getCurChild() != null) {
					params.put(this.mItemList.get(i).getPostKey(), this.mItemList
							.get(i).getCurChild().getKey());
				}
			}
		} else {
			return params;
		}
		return params;
	}

	/**
	 * Needs setItemList to have run, since mItemList is used without a null check. The keys must
	 * be stored before close(): close calls readFilterSetting, which would otherwise put back the
	 * old choices.
	 */
	public void filterOKOnClick() {// 确定按钮
		for (int i = 0; i < this.mItemList.size(); i++) {
			if (this.mItemList.get(i).getCurChild() != null) {
				JyhLibrary.setValueInPrefences(
						this.mAttachView.getContext(),
						this.mSaveKeyHeader
								+ this.mItemList.get(i).getPostKey2(), this.mItemList
								.get(i).getCurChild().getKey());
			}
		}
		// The handler is told after close has started, when the stored values already hold the new
		// choices.
		close();
		if (null != this.mFilterHandler) {
			mFilterHandler.onFilterOK();
		}
	}

	/**
	 * Deletes the stored left index and every item's stored child, then readFilterSetting falls
	 * back to defaults: item 0 and, in multiselect, each item's first Type_Item child. The menu
	 * stays open.
	 */
	public void clearFilterSettting() {
		if (this.mItemList != null) {
			// 清楚相关已经保存的内容
			JyhLibrary.delValueInPrefences(this.mAttachView.getContext(), this.mSaveKeyHeader
					+ Key_SaveCurItemIndex);

			for (JYHFilterMenuItem itemTool : this.mItemList) {
				JyhLibrary.delValueInPrefences(this.mAttachView.getContext(), this.mSaveKeyHeader
						+ itemTool.getPostKey2());
			}
			readFilterSetting();
			if (!this.mIsSingleView) {
				this.adapterRight.notifyDataSetChanged();
				searchHttpData();
			}
			this.adapterLeft.notifyDataSetChanged();
		}
	}

	/**
	 * Moves the selected flag on the left and rebinds only the rows whose state changed, by
	 * passing the row's current view to getView, instead of rebuilding the whole list.
	 */
	private AdapterView.OnItemClickListener listViewLeftClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int postion,
				long id) {
			Log.i("FilterMenu", "OnItemClickListener Postion:"
					+ String.valueOf(postion) + "Time:" + new Date().getTime());
			for (int i = 0; i < mItemList.size(); i++) {
				if (i == postion) {
					mItemList.get(i).setSelected(true);
					View cellView = parent.getChildAt(postion
							- parent.getFirstVisiblePosition());
					parent.getAdapter().getView(postion, cellView, parent);
				} else {
					if (mItemList.get(i).isSelected()) {
						mItemList.get(i).setSelected(false);
						View cellView = parent.getChildAt(i
								- parent.getFirstVisiblePosition());
						parent.getAdapter().getView(i, cellView, parent);
					}
				}
			}
			// The tapped item becomes the source of the right list; mItemList can hold sections,
			// but adapterLeft disables them, so clicks land only on normal items.
			mCurSelectItem = mItemList.get(postion);
			mChildItemList = mItemList.get(postion).getChilds();
			// In single view, or single-select on an item without children, the click is the final
			// choice: the index is stored before close() so that close's readFilterSetting keeps
			// it. In multiselect nothing is stored here, so closing without OK goes back to the
			// stored index.
			if (mIsSingleView) {
				JyhLibrary.setValueInPrefences(mAttachView.getContext(), mSaveKeyHeader
						+ Key_SaveCurItemIndex, postion);
				close();
				if (null != mFilterHandler) {
					mFilterHandler.onFilterOK();
				}
			} else if (mMenuType == FilterMenuViewType.FilterMenuSingleSelect
					&& (mItemList.get(postion).getChilds() == null || mItemList
							.get(postion).getChilds().size() == 0)) {
				JyhLibrary.setValueInPrefences(mAttachView.getContext(), mSaveKeyHeader
						+ Key_SaveCurItemIndex, postion);
				close();
				if (null != mFilterHandler) {
					mFilterHandler.onFilterOK();
				}
			}

			// Shows the children of the new item; adapterRight does not keep observers, so setting
			// it again is how the right list refreshes.
			listViewRight.setAdapter(adapterRight);
			Log.i("FilterMenu",
					"OnItemClickListener End Time:" + new Date().getTime());
		}
	};

	/**
	 * Left-pane adapter over mItemList, read on each call so it follows the list currently in the
	 * field.
	 */
	private PinnedSectionListView.PinnedSectionListAdapter adapterLeft = new PinnedSectionListView.PinnedSectionListAdapter() {

		// ListView requires every getItemViewType result to be below this count, so item types
		// must be 0 or 1.
		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return mItemList.get(position).getItemType();
		}

		@Override
		public View getView(int postion, View cellView, ViewGroup parent) {
			// Recycled views come back per view type, so a reused view already has the right cell
			// class for the row. Both cell classes are cast to JYHFilterMenuCellBase below.
			if (cellView == null) {
				if (mItemList.get(postion).getItemType() == JYHFilterMenuItem.Type_Section) {
					cellView = new JYHFilterMenuCellGroup(mAttachView.getContext());
				} else {
					cellView = new JYHFilterMenuCellMain(mAttachView.getContext());
				}
			}
			// Single-select colouring is chosen only from the menu type, not from mIsSingleView.
			boolean isSingleSelected = false;
			if (mMenuType == FilterMenuViewType.FilterMenuSingleSelect) {
				isSingleSelected = true;
			}
			((JYHFilterMenuCellBase) cellView).setCellData(mItemList.get(postion),
					mIsSingleView, isSingleSelected);
			// The background follows the selected flag: white when selected, otherwise transparent
			// over the list's grey.
			if (mItemList.get(postion).isSelected()) {
				cellView.setBackgroundColor(Color_Background_Cell_Selected);
				if (isSingleSelected) {
					((JYHFilterMenuCellBase) cellView)
							.getTextViewTitle()
							.setTextColor(
									JYHFilterMenuView.Color_Text_List_Select);
				} else {
					((JYHFilterMenuCellBase) cellView).getTextViewTitle()
							.setTextColor(JYHFilterMenuView.Color_Text_List);
				}
			} else {
				cellView.setBackgroundColor(Color.TRANSPARENT);
				((JYHFilterMenuCellBase) cellView).getTextViewTitle().setTextColor(
						JYHFilterMenuView.Color_Text_List);
			}
			// This block runs last, so the final title colour depends only on the selected flag:
			// blue when selected, black otherwise.
			if (mItemList.get(postion).isSelected()) {
				((JYHFilterMenuCellBase) cellView).getTextViewTitle()
						.setTextColor(
								JYHFilterMenuView.Color_Text_List_Select);
			} else {
				((JYHFilterMenuCellBase) cellView).getTextViewTitle().setTextColor(
						JYHFilterMenuView.Color_Text_List);
			}

			return cellView;
		}

		// Ids and items are not exposed; the listeners index mItemList by position instead.
		@Override
		public long getItemId(int postion) {
			return 0;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public int getCount() {
			return mItemList == null ? 0 : mItemList.size();
		}

		@Override
		public boolean isEnabled(int position) {
			// Section rows are disabled, so they take no clicks; areAllItemsEnabled returns false
			// to match.
			return mItemList.get(position).getItemType() == JYHFilterMenuItem.Type_Item;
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
	 * Left pane width in pixels; integer division runs first, so 1080 gives 1080/5*2 = 432 and
	 * 1079 gives 215*2 = 430.
	 */
	private int intLeftWidth;

	/**
	 * Records the tapped child as the current child of mCurSelectItem and moves the selected flag
	 * among the children. It assumes a left item is selected, since mCurSelectItem and
	 * mChildItemList are used without null checks.
	 */
	private AdapterView.OnItemClickListener listViewRightClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int postion,
				long id) {
			Log.i("FilterMenu", "OnItemClickListener Postion:"
					+ String.valueOf(postion));
			int intParentIndex = 0;
			// True only when the tapped child was not already selected, so tapping the current
			// choice again does not trigger a refresh.
			boolean isRefreshData = false;
			// 将右边选定的数据设置到Flag中
			mCurSelectItem.setCurChild(mChildItemList.get(postion));
			for (int i = 0; i < mChildItemList.size(); i++) {
				if (i == postion) {
					if (!mChildItemList.get(i).isSelected()) {
						isRefreshData = true;
					}
					mChildItemList.get(i).setSelected(true);
					View cellView = parent.getChildAt(postion
							- parent.getFirstVisiblePosition());
					parent.getAdapter().getView(postion, cellView, parent);
				} else {
					if (mChildItemList.get(i).isSelected()) {
						mChildItemList.get(i).setSelected(false);
						View cellView = parent.getChildAt(i
								- parent.getFirstVisiblePosition());
						parent.getAdapter().getView(i, cellView, parent);
					}
				}
			}
			View cellView = parent.getChildAt(postion
					- parent.getFirstVisiblePosition());
			parent.getAdapter().getView(postion, cellView, parent);
			// The left row of the current item is rebound so that the left cell reflects the new
			// child, and its index is kept for storing.
			for (int i = 0; i < mItemList.size(); i++) {
				if (mItemList.get(i).equals(mCurSelectItem)) {
					intParentIndex = i;
					cellView = listViewLeft.getChildAt(i
							- listViewLeft.getFirstVisiblePosition());
					listViewLeft.getAdapter().getView(i, cellView, listViewLeft);
				}
			}
			if (isRefreshData) {
				searchHttpData();
			}
			// Single-select stores the left index and the child key before close(), so that
			// close's readFilterSetting restores this choice. In multiselect the choice stays in
			// memory until OK; closing before OK reloads the stored values and drops it.
			if (mMenuType == FilterMenuViewType.FilterMenuSingleSelect) {
				JyhLibrary.setValueInPrefences(mAttachView.getContext(), mSaveKeyHeader
						+ Key_SaveCurItemIndex, intParentIndex);
				JyhLibrary.setValueInPrefences(mAttachView.getContext(), mSaveKeyHeader
						+ mCurSelectItem.getPostKey2(), mCurSelectItem
						.getCurChild().getKey());
				close();
				if (null != mFilterHandler) {
					mFilterHandler.onFilterOK();
				}
			}
		}
	};

	/**
	 * Only logs selection changes; no state is changed.
	 */
	private AdapterView.OnItemSelectedListener listViewRightSelected = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int postion, long id) {
			Log.i("FilterMenu", "OnItemSelectedListener Postion:"
					+ String.valueOf(postion));
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	};

	/**
	 * Right-pane adapter over mChildItemList; it drops observer registration, so callers refresh
	 * the right list by setting this adapter again.
	 */
	private PinnedSectionListView.PinnedSectionListAdapter adapterRight = new PinnedSectionListView.PinnedSectionListAdapter() {

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {

		}

		// Always reports non-empty, even when getCount is 0.
		@Override
		public boolean isEmpty() {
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
		public View getView(int postion, View cellView, ViewGroup arg2) {
			// Normal children use the detail cell class, unlike the left pane, which uses the main
			// cell class.
			if (cellView == null) {
				if (mChildItemList.get(postion).getItemType() == JYHFilterMenuItem.Type_Section) {
					cellView = new JYHFilterMenuCellGroup(mAttachView.getContext());
				} else {
					cellView = new JYHFilterMenuCellDetail(mAttachView.getContext());
				}
			}
			boolean isSingleSelected = false;
			if (mMenuType == FilterMenuViewType.FilterMenuSingleSelect) {
				isSingleSelected = true;
			}
			((JYHFilterMenuCellBase) cellView).setCellData(mChildItemList
					.get(postion), mIsSingleView, isSingleSelected);
			// Only the title colour marks the selection here; the row background is left to the
			// list and its selector.
			if (mChildItemList.get(postion).isSelected()) {
				((JYHFilterMenuCellBase) cellView).getTextViewTitle()
						.setTextColor(JYHFilterMenuView.Color_Text_List_Select);
			} else {
				((JYHFilterMenuCellBase) cellView).getTextViewTitle()
						.setTextColor(JYHFilterMenuView.Color_Text_List);
			}
			return cellView;
		}

		@Override
		public boolean isEnabled(int position) {
			// Any exception during the lookup, such as a null list or an out-of-range position,
			// counts as enabled.
			boolean isMain = true;
			try {
				isMain = mChildItemList.get(position).getItemType() == JYHFilterMenuItem.Type_Item;
			} catch (Exception ex) {
			}
			return isMain;
		}

		@Override
		public int getItemViewType(int position) {
			return mChildItemList.get(position).getItemType();
		}

		@Override
		public long getItemId(int postion) {
			return 0;
		}

		@Override
		public Object getItem(int postion) {
			return null;
		}

		@Override
		public int getCount() {
			return mChildItemList == null ? 0 : mChildItemList.size();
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
	 * Screen width in pixels, taken from the x part of JyhLibrary.getScreenSize.
	 */
	private int mScreenSize;
	private View mViewRoot;
	/**
	 * The most recent slide animation; open and close cancel it while it is still running.
	 */
	private TranslateAnimation animTrans;
	/**
	 * The OK/clear bar, shown only in multiselect with two panes.
	 */
	private LinearLayout mLayoutMid;
	private TextView mTextViewNum;
	/**
	 * Suffix of the stored left-pane index, joined after mSaveKeyHeader.
	 */
	private static final String Key_SaveCurItemIndex = "CurItemIndex";

	/**
	 * Builds the whole view tree at once but attaches nothing: the panel appears only on open().
	 * pAttachView must be non-null and have a context.
	 */
	public JYHFilterMenuView(View pAttachView, JYHFilterMenuHandler pFilterHandler) {
		this.mAttachView = pAttachView;
		this.mFilterHandler = pFilterHandler;
		this.mMenuType = FilterMenuViewType.FilterMenuMultiselect;
		initViewRoot();
		mProgressBar.setVisibility(View.GONE);
		mIsOpen = false;
	}

	/**
	 * Params for a full-screen overlay window that takes no focus and lets touches outside it
	 * through; the pixel format passed to the constructor is replaced with RGBA_8888 right after.
	 */
	public static WindowManager.LayoutParams getDefaultSystemWindowParams() {
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				PixelFormat.TRANSLUCENT);
		lp.format = PixelFormat.RGBA_8888;
		lp.gravity = Gravity.TOP | Gravity.LEFT;
		return lp;
	}

	/**
	 * Get the view height.
	 * 
	 * @return the view height in pixels.
	 */
	private int getActionViewHeight() {
		Rect rect = new Rect();
		getActivityContentView()
				.getWindowVisibleDisplayFrame(rect);
		return rect.height();
	}

	/**
	 * Get the activity content view.
	 * 
	 * @return the most top content view
	 */
	public View getActivityContentView() {
		// The context is the attach view's, so open() needs the attach view to live in an
		// Activity; any other context gives the ClassCastException below.
		try {
			return ((Activity) this.mViewRoot.getContext()).getWindow()
					.getDecorView().findViewById(android.R.id.content);
		} catch (ClassCastException e) {
			throw new ClassCastException(
					"Please provide an Activity context for this FloatingActionMenu.");
		}
	}

	/**
	 * Tree: mViewRoot (dim, swallows touches) > mLayoutRoot > the two list panes, a 1px divider,
	 * the OK/clear bar, a 21 dip image and a 100 dip strip that closes the menu.
	 */
	private void initViewRoot() {
		Context mContext = this.mAttachView.getContext();
		mScreenSize = JyhLibrary.getScreenSize(mContext).x;
		// Left pane gets two fifths of the screen width and the right pane gets the rest.
		intLeftWidth = mScreenSize / 5 * 2;
		int intCellHeight = JyhLibrary.dipToPx(mContext, 45);
		// Lists are five 45-dip cells tall; at density 2 that is 90 px a cell and 450 px for each
		// list.
		int intListHeight = intCellHeight * 5;
		this.mViewRoot = new LinearLayout(mContext);
		((LinearLayout) this.mViewRoot).setOrientation(LinearLayout.VERTICAL);
		((LinearLayout) this.mViewRoot)
				.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		this.mViewRoot.setBackgroundColor(Color_Backgournd);
		// 拦截触摸事件，避免传递到下层视图
		this.mViewRoot.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Touches that no child consumes stop at the root instead of reaching views under
				// the panel.
				return true;
			}
		});
		LinearLayout mLayoutRoot = new LinearLayout(mContext);
		mLayoutRoot.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams mLayoutRootParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		((LinearLayout) this.mViewRoot).addView(mLayoutRoot, mLayoutRootParams);

		LinearLayout mLayoutTop = new LinearLayout(mContext);
		mLayoutTop.setOrientation(LinearLayout.HORIZONTAL);
		mLayoutTop.setBackgroundColor(Color_Background_Button);
		LinearLayout.LayoutParams mLayoutTopParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mLayoutTopParams.weight = 1;
		mLayoutRoot.addView(mLayoutTop, mLayoutTopParams);

		ImageView imageDivider = new ImageView(mContext);
		imageDivider.setBackgroundColor(com.torriren.jyhlibrary.JyhLibrary
				.getInstance().getAppStyleDividerColor());
		LinearLayout.LayoutParams mImageDividerParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 1);
		mLayoutRoot.addView(imageDivider, mImageDividerParams);

		this.mLayoutMid = new LinearLayout(mContext);
		this.mLayoutMid.setOrientation(LinearLayout.HORIZONTAL);
		this.mLayoutMid.setGravity(Gravity.CENTER_VERTICAL);
		this.mLayoutMid.setBackgroundColor(Color_Background_Button);
		LinearLayout.LayoutParams mLayoutMidParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, com.torriren.jyhlibrary.JyhLibrary
						.dipToPx(mContext, Size_Button_Height));
		mLayoutRoot.addView(this.mLayoutMid, mLayoutMidParams);
		ImageView mImageViewBottom = new ImageView(mContext);
		// try-with-resources closes the asset stream; if the image fails to load, the error is
		// logged and the view stays empty but keeps its 21 dip height.
		try (InputStream in = mContext.getAssets().open("filtermenu_bottom.png")) {
			BitmapDrawable fDrawable = new BitmapDrawable(mContext.getResources(),
					BitmapFactory.decodeStream(in));
			mImageViewBottom.setImageDrawable(fDrawable);
		} catch (Exception ex) {
			Log.e("FilterImageError", ex.toString());
		}
		mImageViewBottom.setScaleType(ImageView.ScaleType.FIT_XY);
		LinearLayout.LayoutParams mImageViewParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, com.torriren.jyhlibrary.JyhLibrary
						.dipToPx(mContext, 21));
		mLayoutRoot.addView(mImageViewBottom, mImageViewParams);
		LinearLayout mLayoutBottom = new LinearLayout(mContext);
		mLayoutBottom.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams mLayoutBottomParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, com.torriren.jyhlibrary.JyhLibrary
						.dipToPx(mContext, Size_Bottom));
		// Tapping below the lists closes the menu, which also discards unconfirmed choices.
		mLayoutBottom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				close();
			}
		});
		mLayoutRoot.addView(mLayoutBottom, mLayoutBottomParams);

		this.listViewLeft = new PinnedSectionListView(mContext);
		this.listViewLeft.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		// Single choice mode, so only one left row holds the selected state.
		this.listViewLeft.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		ViewGroup.LayoutParams mListViewLeftParams = new LinearLayout.LayoutParams(
				intLeftWidth, intListHeight);
		mLayoutTop.addView(this.listViewLeft, mListViewLeftParams);

		this.listViewRight = new PinnedSectionListView(mContext);
		ViewGroup.LayoutParams mListViewRightParams = new LinearLayout.LayoutParams(
				mScreenSize - intLeftWidth, intListHeight);
		mLayoutTop.addView(this.listViewRight, mListViewRightParams);

		LinearLayout mLayoutButtonOK = new LinearLayout(mContext);
		mLayoutButtonOK.setOrientation(LinearLayout.HORIZONTAL);
		mLayoutButtonOK.setGravity(Gravity.CENTER);
		mLayoutButtonOK.setFocusable(true);
		// Pressed shows white and every other state transparent.
		StateListDrawable drawableOK = new StateListDrawable();
		drawableOK.addState(new int[] { android.R.attr.state_pressed },
				new ColorDrawable(Color.WHITE));
		drawableOK.addState(new int[] { -android.R.attr.state_pressed },
				new ColorDrawable(Color.TRANSPARENT));
		mLayoutButtonOK.setBackgroundDrawable(drawableOK);
		mLayoutButtonOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				filterOKOnClick();
			}
		});
		LinearLayout.LayoutParams mLayoutButtonLeftParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Both halves have MATCH_PARENT width, so LinearLayout gives the smaller weight the larger
		// part. Example at W=900: OK gets about 900 - 901/3 ≈ 600 px, clear gets about 900 -
		// 2*901/3 ≈ 299 px.
		mLayoutButtonLeftParams.weight = 1;
		this.mLayoutMid.addView(mLayoutButtonOK, mLayoutButtonLeftParams);

		ImageView imageDivider1 = new ImageView(mContext);
		imageDivider1.setBackgroundColor(com.torriren.jyhlibrary.JyhLibrary
				.getInstance().getAppStyleDividerColor());
		LinearLayout.LayoutParams mImageDividerParams1 = new LinearLayout.LayoutParams(
				1, JyhLibrary.dipToPx(mContext,
						Size_Button_Height)
						- JyhLibrary.dipToPx(mContext, 6));
		this.mLayoutMid.addView(imageDivider1, mImageDividerParams1);

		LinearLayout mLayoutButtonClear = new LinearLayout(mContext);
		mLayoutButtonClear.setOrientation(LinearLayout.HORIZONTAL);
		mLayoutButtonClear.setGravity(Gravity.CENTER);
		mLayoutButtonClear.setFocusable(true);
		StateListDrawable drawableClear = new StateListDrawable();
		drawableClear.addState(new int[] { android.R.attr.state_pressed },
				new ColorDrawable(Color.WHITE));
		drawableClear.addState(new int[] { -android.R.attr.state_pressed },
				new ColorDrawable(Color.TRANSPARENT));
		mLayoutButtonClear.setBackgroundDrawable(drawableClear);
		LinearLayout.LayoutParams mLayoutButtonRightParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mLayoutButtonRightParams.weight = 2;
		mLayoutButtonClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				clearFilterSettting();
			}
		});
		this.mLayoutMid.addView(mLayoutButtonClear, mLayoutButtonRightParams);

		// The OK label, progress bar and count text sit together in a group at least 100 dip wide.
		LinearLayout mLayoutButtonLeftMid = new LinearLayout(mContext);
		mLayoutButtonLeftMid.setOrientation(LinearLayout.HORIZONTAL);
		mLayoutButtonLeftMid.setGravity(Gravity.CENTER_VERTICAL);
		mLayoutButtonLeftMid.setMinimumWidth(com.torriren.jyhlibrary.JyhLibrary
				.dipToPx(mContext, Size_Button_Left_MinWidth));
		LinearLayout.LayoutParams mLayoutButtonLeftMidParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mLayoutButtonOK.addView(mLayoutButtonLeftMid, mLayoutButtonLeftMidParams);
		TextView mTextViewOK = new TextView(mContext);
		mTextViewOK.setTextColor(Color_Text_Button);
		mTextViewOK.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontSize_Big);
		mTextViewOK.setText(this.textButtonOKTitle);
		LinearLayout.LayoutParams mTextViewOKParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mLayoutButtonLeftMid.addView(mTextViewOK, mTextViewOKParams);
		this.mProgressBar = new ProgressBar(mContext);
		// At density 3 the bar is 120 px tall, so the progress bar is 40 by 40 px.
		LinearLayout.LayoutParams mProgressBarParams = new LinearLayout.LayoutParams(
				JyhLibrary.dipToPx(mContext, Size_Button_Height)
						/ 3, JyhLibrary.dipToPx(mContext,
						Size_Button_Height) / 3);
		mLayoutButtonLeftMid.addView(this.mProgressBar, mProgressBarParams);
		this.mTextViewNum = new TextView(mContext);
		this.mTextViewNum.setTextColor(Color_Text_Tip);
		this.mTextViewNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontSize_Small);
		// The format string is shown as it is; nothing in this class fills in the %d.
		this.mTextViewNum.setText(this.textcarnumTip);
		LinearLayout.LayoutParams mTextViewNumParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mLayoutButtonLeftMid.addView(this.mTextViewNum, mTextViewNumParams);
		TextView mTextViewClear = new TextView(mContext);
		mTextViewClear.setTextColor(Color_Text_Button);
		mTextViewClear.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontSize_Middle);
		mTextViewClear.setText(this.textButtonClearTitle);
		LinearLayout.LayoutParams mTextViewClearParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mLayoutButtonClear.addView(mTextViewClear, mTextViewClearParams);

		StateListDrawable listDrawable = new StateListDrawable();
		listDrawable.addState(new int[] { android.R.attr.state_pressed },
				new ColorDrawable(Color_Background_Cell_Press));
		listDrawable.addState(new int[] { android.R.attr.state_selected },
				new ColorDrawable(Color_Background_Cell_Selected));
		this.listViewLeft.setSelector(listDrawable);

		// Listeners and adapters are attached here, but the adapters read mItemList and
		// mChildItemList lazily, so while they are null the lists show no rows.
		this.listViewLeft.setOnItemClickListener(listViewLeftClick);
		this.listViewLeft.setAdapter(adapterLeft);

		this.listViewRight.setOnItemClickListener(listViewRightClick);
		this.listViewRight.setOnItemSelectedListener(listViewRightSelected);
		this.listViewRight.setAdapter(adapterRight);
	}

	/**
	 * Y moves by whole multiples of the panel's own height: opening runs from -1 to 0 (slides down
	 * into place), closing from 0 to -1. The view is removed only when the closing animation ends.
	 */
	private void startTranslateAnimation(final boolean isOpen) {
		if (isOpen) {
			this.animTrans = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
					0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
		} else {
			this.animTrans = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
					0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
		}
		this.animTrans.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (!isOpen) {
					((ViewGroup) JYHFilterMenuView.this.mAttachView)
							.removeView(JYHFilterMenuView.this.mViewRoot);
					// mIsOpen stays true during the 100 ms close slide and turns false only here.
					JYHFilterMenuView.this.mIsOpen = false;
				}
			}
		});
		this.animTrans.setDuration(100);
		this.mViewRoot.startAnimation(this.animTrans);
	}

	/**
	 * Order: readFilterSetting first, to throw away unconfirmed choices; then onClose; then any
	 * running slide is cancelled and the closing slide starts.
	 */
	public void close() {
		this.readFilterSetting();
		if (this.mFilterHandler != null) {
			this.mFilterHandler.onClose();
		}
		if (this.animTrans != null && !this.animTrans.hasEnded()) {
			this.animTrans.cancel();
		}
		startTranslateAnimation(false);
	}

	/**
	 * A slide still running is cancelled and the panel detached, so the root is never added twice.
	 * mIsOpen is set before the root is added.
	 */
	public void open() {
		if (this.animTrans != null && !this.animTrans.hasEnded()) {
			this.animTrans.cancel();
			((ViewGroup) this.mAttachView).removeView(this.mViewRoot);
			this.mIsOpen = false;
		}
		if (this.mFilterHandler != null) {
			this.mFilterHandler.onOpen();
		}
		this.mIsOpen = true;
		// Selections are restored from the stored values each time the panel opens.
		this.readFilterSetting();
		// FrameLayout params with zero margins place the root at the top-left of the attach view
		// and fill it.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.LEFT);
		// Throws unless the attach view's context is an Activity.
		View view = getActivityContentView();
		int[] locationAttach = new int[2];
		this.mAttachView.getLocationOnScreen(locationAttach);
		int[] locationView = new int[2];
		view.getLocationInWindow(locationView);

		params.setMargins(0, 0, 0, 0);
		params.gravity = Gravity.TOP | Gravity.LEFT;
		this.mViewRoot.setLayoutParams(params);
		((ViewGroup) this.mAttachView).addView(this.mViewRoot, params);

		// The root is attached before the slide-in starts, so the animation runs on a view that is
		// in the tree.
		startTranslateAnimation(true);
	}

	/**
	 * Uses mIsOpen, which stays true during the closing slide, so toggling mid-close calls close
	 * again.
	 */
	public void toggle() {
		if (this.mIsOpen) {
			close();
		} else {
			open();
		}
	}
}
