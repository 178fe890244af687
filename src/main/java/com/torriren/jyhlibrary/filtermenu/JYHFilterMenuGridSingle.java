/*
 * Shows a single-choice filter menu as a three-column grid that slides down over the attach view,
 * which is cast to ViewGroup, and reports each choice through a JYHFilterMenuHandler. The
 * constructor builds the whole view tree once, and setItemList swaps in the items and restores the
 * previous choice by key or title. open adds the dimmed overlay to the attach view and slides it
 * in. close slides it out, and only when that slide ends is the overlay removed and mIsOpen
 * cleared. A grid tap marks the tapped item selected, stores it as curFilterItem, closes the menu
 * and calls onFilterOK, after which getFilterParams writes that choice into a RequestParams.
 */
package com.torriren.jyhlibrary.filtermenu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;

import com.torriren.jyhlibrary.JyhLibrary;
import com.torriren.jyhlibrary.controls.gridview.LineGridView;
import com.torriren.jyhlibrary.controls.listview.PinnedSectionListView.PinnedSectionListAdapter;
import com.torriren.jyhlibrary.http.async.RequestParams;
import com.torriren.jyhlibrary.imageloader.core.DisplayImageOptions;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class JYHFilterMenuGridSingle {

	///////////////////////////////////////////////////////////
	// 成员变量
	/////////////////////////////////////////////////////////// 
	// 基础成员
	private LineGridView gridView;
	/**
	 * Items shown by the grid and read by both the adapter and the click listener; setItemList
	 * replaces a null list with an empty one so neither sees null.
	 */
	private List<JYHFilterMenuItem> mItemList;
	private JYHFilterMenuHandler mFilterHandler;
	/**
	 * The chosen item, kept across setItemList and open so readFilterSetting can find its
	 * counterpart in the current list by key or title.
	 */
	private JYHFilterMenuItem curFilterItem;
	private View mAttachView;
	/**
	 * Last slide started; open and close check it so a running slide is cancelled before a new one
	 * begins.
	 */
	private TranslateAnimation animTrans;
	/**
	 * Set true as soon as open runs but cleared only when a closing slide ends, so it stays true
	 * while the menu slides out.
	 */
	private boolean mIsOpen;
	/**
	 * Full-size dimmed overlay holding the menu; added to mAttachView on each open and removed at
	 * the end of each close.
	 */
	private LinearLayout mViewRoot;
	private DisplayImageOptions options;
	
	// 初始化参数常量
	public static final int Color_Backgournd = 0x80000000;
	// Navgation(参数)
	public static final int Size_NavBar_Height = 44;
	// Gioup列表(参数)
	public static final int Color_Background_Group = 0xfff0f0f0;
	public static final int Color_Text_Group = 0xff5a5a5a;
	// 选择按钮(参数)
	public static final int Size_Button_Left_MinWidth = 100;
	// 选择按钮(参数)
	public static final int Size_Button_Height = 40;
	// 按钮(参数)
	public static final int Color_Background_Button = 0xffefeff4;
	public static final int Color_Text_Button = 0xff1884f6;
	// 文本(参数)
	public static final int Color_Text_List = 0xFF000000;
	public static final int Color_Text_List_Select = 0xFF0000FF;
	public static final int Color_Text_Tip = 0xff8a8a8a;
	public static final int FontSize_Big = 16;
	public static final int FontSize_Middle = 14;
	public static final int FontSize_Small = 12;
	// 表格(参数)
	public static final int Color_Background_Cell_Normal = 0xffefeff4;
	/**
	 * Grid selector color while a cell is pressed; the selected state uses
	 * Color_Background_Cell_Selected below.
	 */
	public static final int Color_Background_Cell_Press = 0xff1884f6;
	public static final int Color_Background_Cell_Selected = 0xffffffff;
	
	///////////////////////////////////////////////////////////
	// 初始化函数
	///////////////////////////////////////////////////////////

	public JYHFilterMenuGridSingle(View attachView, JYHFilterMenuHandler mFilterHandler) {
		// mAttachView must be set before initViewRoot, which takes its Context from it.
		mAttachView = attachView;
		this.mFilterHandler = mFilterHandler;
		mItemList = new ArrayList<JYHFilterMenuItem>();
		initViewRoot();
		
		mIsOpen = false;
	}
	
	///////////////////////////////////////////////////////////
	// 外部接口
	///////////////////////////////////////////////////////////
	

	public boolean isOpen() {
		return mIsOpen;
	}

	public List<JYHFilterMenuItem> getItemList() {
		return mItemList;
	}

	/**
	 * A null list becomes an empty one, so getCount returns 0 and the grid shows nothing;
	 * re-setting the adapter makes the grid reload from the new list.
	 */
	public void setItemList(List<JYHFilterMenuItem> mItemList, DisplayImageOptions options) {
		this.mItemList = mItemList;
		this.options = options;
		if(this.mItemList == null) {
			this.mItemList = new ArrayList<JYHFilterMenuItem>();
		}
		
		// Runs before setAdapter so the first draw already shows the restored selection.
		readFilterSetting();
		
		gridView.setAdapter(adapterLeft);
	}
	
	/**
	 * Leaves at most one item flagged: the first whose key matches curFilterItem's key ignoring
	 * case, or whose title matches its title, each compared only when curFilterItem's value is
	 * non-empty; all other items are cleared. Example: curFilterItem key "a" and list keys "b",
	 * "A", "a" select index 1 only, because bFindItem blocks later matches. With no match the
	 * first item is chosen; with an empty list curFilterItem keeps its old object.
	 */
	private void readFilterSetting(){
		if(mItemList != null){
			// 恢复上次选中项
			boolean bFindItem = false;
			for(JYHFilterMenuItem item : mItemList){
				if(!bFindItem && curFilterItem != null && ((!TextUtils.isEmpty(curFilterItem.getKey()) && curFilterItem.getKey().equalsIgnoreCase(item.getKey()))
						|| (!TextUtils.isEmpty(curFilterItem.getTitle()) && curFilterItem.getTitle().equalsIgnoreCase(item.getTitle())))){
					// curFilterItem now points at the list's own object, so later flag changes act
					// on the item the grid shows.
					curFilterItem = item;
					item.setSelected(true);
					bFindItem = true;
				} else {
					item.setSelected(false);
				}
			}
			
			if(!bFindItem && mItemList.size() > 0) {
				curFilterItem = mItemList.get(0);
				curFilterItem.setSelected(true);
			}
		}
	}
	
	/**
	 * Adds up to two entries: the chosen item's key under its post key, and its current child's
	 * key under the child's getPostKey2, which falls back to the child's post key. Nothing is
	 * added before an item has been chosen.
	 */
	public void getFilterParams(RequestParams params){
		if(mItemList != null && curFilterItem != null) {
			if(!TextUtils.isEmpty(curFilterItem.getPostKey())) {
				params.put(curFilterItem.getPostKey(), curFilterItem.getKey());
			}
			if(curFilterItem.getCurChild() != null 
					&& !TextUtils.isEmpty(curFilterItem.getCurChild().getPostKey2())) {
				params.put(curFilterItem.getCurChild().getPostKey2(), curFilterItem.getCurChild().getKey());
			}
		}
	}
	
	public void open() {
		if (mFilterHandler != null) {
			mFilterHandler.onOpen();
		}
		
		// If a slide is still running, it is cancelled and the overlay removed, so the addView
		// below never adds it twice.
		if(animTrans != null && !animTrans.hasEnded()){
			animTrans.cancel();
			
			((ViewGroup)mAttachView).removeView(mViewRoot);
			mIsOpen = false;
		}
		
		mIsOpen = true;
		// Re-syncs the selected flags with curFilterItem each time the menu opens.
		readFilterSetting();
		FrameLayout.LayoutParams menuRootParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT,
				Gravity.TOP | Gravity.LEFT);

		View rootContent = getActivityContentView();
		int[] attachPos = { 0, 0 };
		mAttachView.getLocationOnScreen(attachPos);
		int[] rootContentPos = { 0, 0 };
		rootContent.getLocationInWindow(rootContentPos);
		menuRootParams.setMargins(0, 0, 0, 0);
		menuRootParams.gravity = Gravity.TOP | Gravity.LEFT;
		mViewRoot.setLayoutParams(menuRootParams);
		
		((ViewGroup)mAttachView).addView(mViewRoot, menuRootParams);
		
		// Slides in from one overlay height above its final place.
		startTranslateAnimation(true);
	}
	
	/**
	 * Moves mViewRoot vertically by its own height over 100 ms, from -1 to 0 when opening and from
	 * 0 to -1 when closing. The listener captures isOpen, so only a closing run removes the
	 * overlay and clears mIsOpen when it ends.
	 */
	private void startTranslateAnimation(final boolean isOpen) {
		if(isOpen) {
			animTrans = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, -1, TranslateAnimation.RELATIVE_TO_SELF, 0);
		} else {
			animTrans = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1);
		}
		animTrans.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Removing the overlay here rather than in close lets the slide-out play on a view
				// that is still attached.
				if(!isOpen){
					((ViewGroup)mAttachView).removeView(mViewRoot);
					mIsOpen = false;
				}
			}
		});
		animTrans.setDuration(100);
		mViewRoot.startAnimation(animTrans);
	}
	
	
	/**
	 * Calls onClose, cancels any running slide and starts the slide-out; mIsOpen stays true until
	 * that slide ends.
	 */
	public void close() {
		if(mFilterHandler != null) {
			mFilterHandler.onClose();
		}
		if(animTrans != null && !animTrans.hasEnded()){
			animTrans.cancel();
		}
		startTranslateAnimation(false);
	}
	
	/**
	 * Because mIsOpen is still true during a slide-out, toggling at that moment calls close again.
	 */
	public void toggle() {
		if(mIsOpen) {
			close();
		} else {
			open();
		}
	}
	
	///////////////////////////////////////////////////////////
	// 辅助函数
	///////////////////////////////////////////////////////////
	
	public static WindowManager.LayoutParams getDefaultSystemWindowParams() {
		// Builds full-screen, translucent RGBA_8888 params for a phone-type window anchored
		// top-left that takes no focus and lets touches outside it pass to windows behind.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		params.format = PixelFormat.RGBA_8888;
		params.gravity = Gravity.TOP | Gravity.LEFT;
		return params;
	}
	
	/**
	 * Returns the height of the window's visible display frame, measured through the activity
	 * content view.
	 */
	private int getActionViewHeight() {
		Rect rect = new Rect();
		View contentView = getActivityContentView();
		contentView.getWindowVisibleDisplayFrame(rect);
		return rect.height();
	}
	
	/**
	 * The overlay's Context comes from mAttachView and must be an Activity; any other Context
	 * raises a ClassCastException with this message.
	 */
	public View getActivityContentView() {
        try {
            return ((Activity)mViewRoot.getContext()).getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (ClassCastException e) {
            throw new ClassCastException("Please provide an Activity context for this FloatingActionMenu.");
        }
    }
	
	// 创建根视图
	@SuppressLint("NewApi")
	private void initViewRoot() {
		// 参数初始化
		Context mContext = mAttachView.getContext();
		int nMarginHorzBig = JyhLibrary.dipToPx(mContext, 10);
		
		// Cell宽度及高度计算
		Point screenSize = JyhLibrary.getScreenSize(mContext);
		// Cell width is a third of the screen width and cell height is that width plus two
		// margins. Example: a 1080 px wide screen with dipToPx(10) giving 30 gives cells 360 wide
		// and 420 high, so the grid is 840 px tall.
		int nCellWidth = screenSize.x / 3;
		int nCellHeight = nCellWidth + nMarginHorzBig * 2;
		
		// Root View
		mViewRoot = new LinearLayout(mContext);
		mViewRoot.setOrientation(LinearLayout.VERTICAL);
		mViewRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		mViewRoot.setBackgroundColor(Color_Backgournd);
		
		// 屏蔽点击区域透穿
		mViewRoot.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes each touch that reaches the overlay itself, so views
				// beneath it never receive it.
				return true;
			}
		});
		
		// Root Content
		LinearLayout mLayoutRoot = new LinearLayout(mContext); {
			mLayoutRoot.setOrientation(LinearLayout.VERTICAL);
			LayoutParams mLayoutRootParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			mViewRoot.addView(mLayoutRoot, mLayoutRootParams);
		}
		
		// Top Grid
		LinearLayout mLayoutTop = new LinearLayout(mContext); {
			mLayoutTop.setOrientation(LinearLayout.HORIZONTAL);
			mLayoutTop.setBackgroundColor(Color_Background_Button);
			LayoutParams mLayoutTopParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			mLayoutTopParams.weight = 1;
			mLayoutRoot.addView(mLayoutTop, mLayoutTopParams);
		}
		
		{
			ImageView imageDivider = new ImageView(mContext);
			imageDivider.setBackgroundColor(JyhLibrary.getInstance().getAppStyleDividerColor());
			LayoutParams mImageDividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
			mLayoutRoot.addView(imageDivider, mImageDividerParams);
		}
		
		{
			ImageView mImageViewBottom = new ImageView(mContext); {
				// Loads the bottom edge image from assets; if loading fails the error is only
				// logged and the 21 dp strip stays empty.
				try (InputStream in = mContext.getAssets().open("filtermenu_bottom.png")) {
					BitmapDrawable imgBox = new BitmapDrawable(mContext.getResources(), 
							BitmapFactory.decodeStream(in));
					mImageViewBottom.setImageDrawable(imgBox);
				} catch (Exception e) {
					Log.e("FilterImageError", e.toString());
				}
				mImageViewBottom.setScaleType(ScaleType.FIT_XY);
				LayoutParams mImageViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, JyhLibrary.dipToPx(mContext, 21));
				mLayoutRoot.addView(mImageViewBottom, mImageViewParams);
			}
		}

		{
			LinearLayout mLayoutBottom = new LinearLayout(mContext); {
				mLayoutBottom.setOrientation(LinearLayout.VERTICAL);
				LayoutParams mLayoutBottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				mLayoutBottomParams.weight = 1;
				// This area takes the leftover height through weight 1, and a tap there closes the
				// menu.
				mLayoutBottom.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						close();
					}
				});
				mLayoutRoot.addView(mLayoutBottom, mLayoutBottomParams);
			}
		}
		
		{
			gridView = new LineGridView(mContext);
			gridView.setDividerColor(JyhLibrary.getInstance().getAppStyleDividerColor());
			// Three columns match nCellWidth, which is a third of the screen width.
			gridView.setNumColumns(3);
			gridView.setDescendantFocusability(LineGridView.FOCUS_BLOCK_DESCENDANTS);
			gridView.setVerticalSpacing(0);
			gridView.setHorizontalSpacing(0);
			gridView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			// The grid's size is fixed at full screen width and two cell heights, whatever the
			// item count.
			LayoutParams mGridViewParams = new LayoutParams(JyhLibrary.getScreenSize(mContext).x, nCellHeight * 2);
			mLayoutTop.addView(gridView, mGridViewParams);

			// Pressed cells use the press color and selected cells white.
			StateListDrawable sld = new StateListDrawable();
			sld.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(Color_Background_Cell_Press));
			sld.addState(new int[] { android.R.attr.state_selected }, new ColorDrawable(Color_Background_Cell_Selected));
			gridView.setSelector(sld);
			
			// Click事件绑定
			gridView.setOnItemClickListener(gridViewClick);
			// adapterLeft and gridViewClick are field initializers, which run before the
			// constructor body, so both exist here; the list is still empty, so nothing shows
			// until setItemList.
			gridView.setAdapter(adapterLeft);
		}
		
	}
	
	///////////////////////////////////////////////////////////
	// 内部类声明
	///////////////////////////////////////////////////////////
	// List 选项 Click 事件
	private OnItemClickListener gridViewClick = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Log.i("FilterMenu", "OnItemClickListener Postion:"+String.valueOf(position));
			// Flags the tapped index and clears any other selected item, passing each changed
			// row's on-screen child to getView so it is re-bound in place without reloading the
			// adapter.
			for(int i=0;i<mItemList.size();i++) {
				if(i==position) {
					mItemList.get(i).setSelected(true);
					
					View convertView = parent.getChildAt(position - parent.getFirstVisiblePosition());
					parent.getAdapter().getView(position, convertView, parent);
				} else if(mItemList.get(i).isSelected()) {
					mItemList.get(i).setSelected(false);
					
					View convertView = parent.getChildAt(i - parent.getFirstVisiblePosition());
					parent.getAdapter().getView(i, convertView, parent);
				}
			}
			// The choice is stored before close and onFilterOK run, so the handler can read it
			// through getFilterParams.
			curFilterItem = mItemList.get(position);
			close();
			
			// 触发回调
			if(mFilterHandler != null){
				mFilterHandler.onFilterOK();
			}
		}
	
	};
	
	// Item Adapter
	private PinnedSectionListAdapter adapterLeft = new PinnedSectionListAdapter() {
		@Override
		public int getViewTypeCount() {
			// Two view types, matching Type_Item (0) and Type_Section (1), which getItemViewType
			// returns unchanged.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return mItemList.get(position).getItemType();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Section rows get a JYHFilterMenuCellGroup and other rows a JYHFilterMenuCellGrid;
			// recycled views come back per view type, so the cast below fits either.
			if (convertView == null) {
				if (mItemList.get(position).getItemType() == JYHFilterMenuItem.Type_Section) {
					convertView = new JYHFilterMenuCellGroup(mAttachView.getContext());
				} else {
					convertView = new JYHFilterMenuCellGrid(mAttachView.getContext());
				}
			}
			
			JYHFilterMenuCellBase holder = (JYHFilterMenuCellBase) convertView;
			holder.setCellData(mItemList.get(position), options);
			
			// Selected rows change only the text color, while unselected rows also get a
			// transparent background.
			if (mItemList.get(position).isSelected()) {
				holder.getTextViewTitle().setTextColor(Color_Text_List_Select);
			} else{
				convertView.setBackgroundColor(Color.TRANSPARENT);
				holder.getTextViewTitle().setTextColor(Color_Text_List);
			}
			
			return convertView;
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
			return mItemList == null ? 0 : mItemList.size();
		}

		@Override
		public boolean isEnabled(int position) {
			// Only Type_Item rows are enabled, so section headers never reach gridViewClick.
			return mItemList.get(position).getItemType() == JYHFilterMenuItem.Type_Item;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isItemViewTypePinned(int viewType) {
			// Section rows are the ones the pinned-section list keeps pinned.
			if (viewType == JYHFilterMenuItem.Type_Section) {
				return true;
			}
			return false;
		}

	};
	
	
}
