package com.dradaria.powermanage.appmanage;

import android.support.v4.app.Fragment;

import java.util.List;

public class AppPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
	private List fragments;
	final AppPowerManageActivity activity;

	public AppPagerAdapter(AppPowerManageActivity activity,
			android.support.v4.app.FragmentManager fragmentManager, List fragments) {
		super(fragmentManager);
		this.activity = activity;
		this.fragments = fragments;
	}

	
	/**
	 * Returns null when there are no fragments. Otherwise position must be within 0..size-1, or get
	 * throws.
	 */
	public Fragment getItem(int position) {
		return (this.fragments == null) || (this.fragments.size() == 0) ? null
				: (Fragment)this.fragments.get(position);
	}

	/**
	 * A null list counts as zero pages.
	 */
	public int getCount() {
		return this.fragments == null ? 0 : this.fragments.size();
	}
}
