/*
 * Holds one page for ViewPagerCycle: an image source whose meaning depends on the type flag, plus
 * a title and an action URL that ViewPagerCycle does not read itself but hands back whole in its
 * click callback. Every constructor goes through initViewPagerCycleItem, so arguments left out
 * become type 0 and null.
 */
package com.torriren.jyhlibrary.controls.viewpager;

public class ViewPagerCycleItem {
	/**
	 * 图片类型：0-网络图片 1-本地图片
	 */
	private int pagerType = 0;
	public int getPagerType() {
		return pagerType;
	}


	public void setPagerType(int pagerType) {
		this.pagerType = pagerType;
	}
	/**
	 * Object pagerValue：图片的值
	 * 网络图片：url值
	 * 本地图片：资源文件id
	 */
	private Object pagerValue;
	/**
	 * ViewPagerCycle reads this only through toString, so a resource id works whether it is stored
	 * as an Integer or as a numeric String.
	 */
	public Object getPagerValue() {
		return pagerValue;
	}


	public void setPagerValue(Object pagerValue) {
		this.pagerValue = pagerValue;
	}

	/**
	 * String pagerActionUrl：点击后的url
	 */
	private String pagerActionUrl;
	public String getPagerActionUrl() {
		return pagerActionUrl;
	}

	public void setPagerActionUrl(String pagerActionUrl) {
		this.pagerActionUrl = pagerActionUrl;
	}

	/**
	 * String pagerTitle：主题
	 */
	private String pagerTitle;
	public String getPagerTitle() {
		return pagerTitle;
	}

	public void setPagerTitle(String pagerTitle) {
		this.pagerTitle = pagerTitle;
	}

	/**
	 * 构造函数ViewPagerCycleItem
	 */
	public ViewPagerCycleItem(){
		initViewPagerCycleItem(0, null, null, null);
	}
	
	/**
	 * With this form the title and action URL stay null.
	 */
	public ViewPagerCycleItem(int type, Object value){
		initViewPagerCycleItem(type, value, null, null);
	}
	
	public ViewPagerCycleItem(int type, Object value, String title){
		initViewPagerCycleItem(type, value, title, null);
	}
	
	public ViewPagerCycleItem(int type, Object value, String title, String actionUrl){
		initViewPagerCycleItem(type, value, title, actionUrl);
	}
	
	/**
	 * 初始化ViewPagerCycleItem
	 */
	public void initViewPagerCycleItem(int type, Object value, String title, String actionUrl){
		// Overwrites all four fields, nulls included, so calling it again on an existing item
		// clears any title or URL that is not passed.
		pagerType = type;
		pagerValue = value;
		pagerTitle = title;
		pagerActionUrl = actionUrl;
	}
}
