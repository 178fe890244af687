/*
 * A PagerAdapter that keeps removed page views in a scrap list and passes one back to getView as
 * convertView when a new page is created. Each page object is the view itself, which is why
 * isViewFromObject compares by identity.
 */
package com.torriren.jyhlibrary.controls.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 回收页面视图的PagerAdapter：移出的页面视图作为convertView交回getView重用
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

	private final List<View> mScrapViews = new ArrayList<View>();

	/**
	 * 取得页面视图；convertView不为null时是可重用的旧页面
	 */
	public abstract View getView(int position, View convertView, ViewGroup container);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Takes the most recently removed view. The scrap list ignores position, so getView may
		// receive any earlier page view.
		View convertView = mScrapViews.isEmpty() ? null : mScrapViews.remove(mScrapViews.size() - 1);
		View view = getView(position, convertView, container);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		mScrapViews.add(view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
