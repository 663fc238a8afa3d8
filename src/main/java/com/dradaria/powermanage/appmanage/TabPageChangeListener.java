/*
 * Follows page changes in the activity's pager: on each selection it records the new page in the
 * activity and selects the matching tab.
 */
package com.dradaria.powermanage.appmanage;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class TabPageChangeListener
  implements ViewPager.OnPageChangeListener
{
    final AppPowerManageActivity activity;
    int one = 0;
    int two = 0;
	
    public TabPageChangeListener(AppPowerManageActivity activity)
    {
    	this.activity = activity;
    	// A step width derived from the activity's offset and current page; offset 10 and page 0
    	// give one = 20 and two = 40.
    	this.one = activity.offset * 2 + activity.currentPage;
    	this.two = this.one * 2;
    }
	
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}
	
	public void onPageScrollStateChanged(int state)
	{
	}
	
	public void onPageSelected(int position)
	{
		// The start x uses the previous selectedPage, so it has to be read before selectedPage is
		// updated on the next line.
		Animation animation = new TranslateAnimation(this.one * activity.selectedPage, this.one * position, 0.0F, 0.0F);
		activity.selectedPage = position;
		animation.setFillAfter(true);
		animation.setDuration(300);
		
		activity.selectTab(activity.selectedPage);
	}
}
