/*
 * Holds one filter entry: key, title, image address, row type, post keys, a count kept as text, a
 * selection flag, and optional child entries with a current child. Several accessor pairs are
 * aliases for the same fields: getKey and getItemKey, getTitle and getItemTitle, getProp and
 * getPostKey, and getGroup and getItemType each read and write one shared value. The grid menu
 * reads the type to build and enable rows, the flag to color them, and the post keys with the key
 * to fill request parameters.
 */
package com.torriren.jyhlibrary.filtermenu;

import android.text.TextUtils;

import java.util.List;

public class JYHFilterMenuItem {
	/**
	 * Row kinds used by the grid adapter: Type_Item rows are clickable cells and Type_Section rows
	 * are pinned headers.
	 */
	public static final int Type_Item = 0;
	public static final int Type_Section = 1;
	
	public static final int PostType_Normal = 0;
	public static final int PostType_Parent = 1;
	
	protected String mItemKey;
	protected String mItemTitle;
	protected String mImageUrl;
	protected int mItemType;
	protected int mPostType;
	protected String mItemCount;
	protected boolean mIsSelected;
	protected List<JYHFilterMenuItem> mChilds;
	protected JYHFilterMenuItem mCurChild;
	protected String mPostKey;		// 普通： PostKey和PostKey2;		 父子： PostKey为Parent的，PostKey2为Child的索引
	protected String mPostKey2;
	
	public String getItemKey() {
		return mItemKey;
	}
	public void setItemKey(String itemKey) {
		mItemKey = itemKey;
	}
	public String getItemTitle() {
		return mItemTitle;
	}
	public void setItemTitle(String itemTitle) {
		mItemTitle = itemTitle;
	}
	public String getImageUrl() {
		return mImageUrl;
	}
	public void setImageUrl(String imageUrl) {
		mImageUrl = imageUrl;
	}
	public int getItemType() {
		return mItemType;
	}
	public void setItemType(int itemType) {
		this.mItemType = itemType;
	}
	
	// 一级菜单有二级菜单
	public int getPostType() {
		return mPostType;
	}
	public void setPostType(int postType) {
		this.mPostType = postType;
	}
	public String getItemCount() {
		return mItemCount;
	}
	public void setItemCount(String count) {
		this.mItemCount = count;
	}
	
	// 当前子节点
	public JYHFilterMenuItem getCurChild() {
		return mCurChild;
	}
	public void setCurChild(JYHFilterMenuItem curChild) {
		this.mCurChild = curChild;
	}
	// 二级菜单
	public List<JYHFilterMenuItem> getChilds() {
		return mChilds;
	}
	public void setChilds(List<JYHFilterMenuItem> childs) {
		this.mChilds = childs;
	}
	
	
	
	public String getPostKey() {
		return mPostKey;
	}
	public void setPostKey(String postKey) {
		this.mPostKey = postKey;
	}
	public String getPostKey2() {
		// Falls back to mPostKey when mPostKey2 is null or empty, so a child that has only a post
		// key still gets posted by getFilterParams.
		return TextUtils.isEmpty(mPostKey2) ? mPostKey: mPostKey2;
	}
	public void setPostKey2(String postKey2) {
		this.mPostKey2 = postKey2;
	}
	public boolean isSelected() {
		return mIsSelected;
	}
	public void setSelected(boolean isSelected) {
		this.mIsSelected = isSelected;
	}
	
	
	// 外部接口
	public String getKey() {
		return mItemKey;
	}
	public void setKey(String key) {
		this.mItemKey = key;
	}
	public String getTitle() {
		return mItemTitle;
	}
	public void setTitle(String title) {
		this.mItemTitle = title;
	}
	public String getProp() {
		return mPostKey;
	}
	public void setProp(String prop) {
		this.mPostKey = prop;
	}
	public int getGroup() {
		return mItemType;
	}
	public void setGroup(int group) {
		this.mItemType = group;
	}
	public int getCount() {
		// Parses the stored text, so a null or non-numeric count throws NumberFormatException.
		return Integer.valueOf(mItemCount);
	}
	public void setCount(int count) {
		// Stores the count as decimal text in the same field that setItemCount writes.
		this.mItemCount = String.valueOf(count);
	}
	
}
