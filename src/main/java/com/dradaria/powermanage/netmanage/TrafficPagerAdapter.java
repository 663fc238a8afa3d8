/*
 * Serves ViewPager pages from a list of fragments given at construction: page n is
 * fragments.get(n) cast to a support Fragment, and the page count is the list size.
 */
package com.dradaria.powermanage.netmanage;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

public class TrafficPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    /**
     * Each element must be a support-library Fragment, because getItem casts it.
     */
    private ArrayList fragments;

    public TrafficPagerAdapter(android.support.v4.app.FragmentManager fm) {
        super(fm);
    }

    public TrafficPagerAdapter(android.support.v4.app.FragmentManager fm, ArrayList fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) this.fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
