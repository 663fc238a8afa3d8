/*
 * Slides the tab indicator and recolors the tab titles when the traffic detail pager changes page,
 * then asks the activity to refresh. onPageSelected compares the new page with the activity's
 * currentTab to choose an animation between the offset, scrollWidth and maxScroll positions. It
 * then updates currentTab and sends handler message 0 or 1 according to the saved
 * TrafficShowValue.
 */
package com.dradaria.powermanage.netmanage;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.dradaria.powermanage.R;
import com.dradaria.powermanage.root.SharedPrefUtil;

public class TrafficPageChangeListener implements ViewPager.OnPageChangeListener {

	final NetTrafficDetailActivity activity;

	public TrafficPageChangeListener(NetTrafficDetailActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		Animation anim = null;
		switch (position) {
		case 0:

			// The start x is the old tab's position, so going from tab 1 to tab 0 slides from
			// scrollWidth to 0.
			if (activity.currentTab == 1) {

				anim = new TranslateAnimation(activity.scrollWidth, 0, 0, 0);

			} else if (activity.currentTab == 2) {

				anim = new TranslateAnimation(activity.maxScroll, 0, 0, 0);
			}

			activity.todayTab.setTextColor(Color.RED);
			activity.monthTab.setTextColor(activity.getResources().getColor(
					R.color.text_black));

			break;
		case 1:

			if (activity.currentTab == 0) {

				anim = new TranslateAnimation(activity.offset,
						activity.scrollWidth, 0, 0);

			} else if (activity.currentTab == 2) {
				anim = new TranslateAnimation(activity.maxScroll,
						activity.scrollWidth, 0, 0);
			}

			activity.monthTab.setTextColor(Color.RED);
			activity.todayTab.setTextColor(activity.getResources().getColor(
					R.color.text_black));

			break;
		case 2:

			// Page 2 leaves both title colors as they were; only pages 0 and 1 set the chosen
			// title red and the other black.
			if (activity.currentTab == 0) {

				anim = new TranslateAnimation(activity.offset,
						activity.maxScroll, 0, 0);

			} else if (activity.currentTab == 1) {

				anim = new TranslateAnimation(activity.scrollWidth,
						activity.maxScroll, 0, 0);
			}

			break;

		}
		// This update comes after the animation is chosen, since the start point depends on the
		// previous tab.
		activity.currentTab = position;

		int trafficShowValue = SharedPrefUtil.getInt(activity,
				"TrafficShowValue", 0);
		// Other TrafficShowValue values send no message.
		if (trafficShowValue == 0) {
			activity.sendHandlerMessage(0);
		} else if (trafficShowValue == 1) {
			activity.sendHandlerMessage(1);
		}
		anim.setFillAfter(true);
		anim.setDuration(300);

	}

}
