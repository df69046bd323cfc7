/*
 * Serves a fixed list of views to a ViewPager as an effectively endless strip. Each position maps
 * to list index position modulo list size. Pages are never destroyed, so the same view objects are
 * detached and re-added as the user scrolls.
 */
package com.fenlerio.utils;

import android.os.Parcelable;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class LoopPagerAdapter extends PagerAdapter {
	/**
	 * Views shown in rotation. instantiateItem indexes this list with position % size, so it must
	 * be non-empty: a size of 0 would divide by zero.
	 */
	private List<View> mListViews;

	public LoopPagerAdapter(List<View> mListViews) {
		this.mListViews = mListViews;
	}

	private void setDataList(List<View> list) {
		this.mListViews = list;
	}

	private List<View> getDataList() {
		return mListViews;
	}

	/**
	 * 页面不销毁，以便循环复用
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
	}

	@Override
	public void finishUpdate(View container) {
	}

	/**
	 * 获得当前界面数
	 */
	@Override
	public int getCount() {
		// 我们将条目数设置为好大好大
		return Integer.MAX_VALUE;
	}

	/**
	 * 初始化position位置的界面
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		// 每次获得条目是根据position的余数来不断的循环
		if (((ViewPager) container).getChildCount() == mListViews.size()) {
			((ViewPager) container).removeView(mListViews.get(position % mListViews
					.size()));
		}

		((ViewPager) container).addView(mListViews.get(position % mListViews.size()), 0);
		// With 3 views, position 7 maps to index 1. If the pager already holds all views, that
		// view is removed first so it can be re-added at index 0. The view itself is returned as
		// the page key.
		return mListViews.get(position % mListViews.size());
	}

	/**
	 * 判断object与view是否是原先那个界面
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the view itself as the page
		// key.
		return view == object;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	/**
	 * Returning null saves no adapter state, and restoreState ignores what it receives.
	 */
	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

}
