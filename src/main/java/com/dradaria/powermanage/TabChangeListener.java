/*
 * Tab change listener that selects the chosen tab by its tag and then has the activity redraw the
 * icons for all tabs.
 */
package com.dradaria.powermanage;

import android.widget.TabHost;

class TabChangeListener implements TabHost.OnTabChangeListener {
    final MainTabActivity activity;

    TabChangeListener(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        activity.tabHost.setCurrentTabByTag(tabId);
        activity.updateTabIcons(activity.tabHost);
    }
}
