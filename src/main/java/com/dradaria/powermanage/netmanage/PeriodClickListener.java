/*
 * Moves the detail activity's view pager to the page index given at construction whenever the
 * attached view is clicked.
 */
package com.dradaria.powermanage.netmanage;

import android.view.View;

/**
 * 用于处理按日显示和按月显示1#，2#的单击事件
 *
 */
public class PeriodClickListener implements View.OnClickListener {
    final NetTrafficDetailActivity activity;
    private int index = 0;
    /**
     * @param index
     *            1#，2# ，即指定参数index来区分是1#还是2#
     */
    public PeriodClickListener(NetTrafficDetailActivity act, int index) {
        this.activity = act;
        // The index is used directly as the pager position, e.g. 1 shows the second page.
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        activity.viewPager.setCurrentItem(index);
    }

}
