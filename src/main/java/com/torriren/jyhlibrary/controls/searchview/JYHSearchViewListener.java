/*
 * Callbacks from JYHSearchView for query edits, query submits, and the overlay opening and
 * closing.
 */
package com.torriren.jyhlibrary.controls.searchview;

public interface JYHSearchViewListener {
	//当搜索内容改变时触发该方法
	public abstract boolean onQueryTextChange(String newText);
	//点击搜索按钮时触发
	public abstract boolean onQueryTextSubmit(String query);

	public abstract void onOpen();

	public abstract void onClose();
	
}
