/*
 * Pager adapter that serves a fixed list of prebuilt pages. Each page is its own view and also the
 * key object the pager tracks.
 */
package com.dradaria.powermanage;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

class GuidePagerAdapter extends PagerAdapter {
	final GuideActivity activity;
	/**
	 * A raw list, so every element must be a View, or the casts in instantiateItem and destroyItem
	 * fail at runtime.
	 */
	final ArrayList views;

	GuidePagerAdapter(GuideActivity activity, ArrayList viewList) {
		this.activity = activity;
		views = viewList;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) views.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This holds only because instantiateItem returns the same view it adds to the container.
		return view == object;
	}

	@Override
	public int getCount() {
		return views.size();
	}

}
