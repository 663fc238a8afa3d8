/*
 * Marks the guide page in view. On selection the matching indicator gets the guide_page_now
 * drawable and its neighbours get guide_page. The start button reads skip on pages 0 and 1 and
 * start on the last page. Scroll position and scroll state changes are ignored.
 */
package com.dradaria.powermanage;

import android.support.v4.view.ViewPager;

public class GuidePageListener implements ViewPager.OnPageChangeListener {
    final GuideActivity activity;

    public GuidePageListener(GuideActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only the neighbours of the new page are reset, since a swipe moves one page at a time;
        // for example, reaching page 2 from page 1 only needs indicator1 cleared. Positions above
        // 2 change nothing.
        switch (position) {
            case 0:
                activity.indicator0
                        .setImageDrawable(activity.getResources().getDrawable(R.drawable.guide_page_now));
                activity.indicator1
                        .setImageDrawable(activity.getResources().getDrawable(R.drawable.guide_page));
                activity.startButton.setText(R.string.guide_app_skip);
                break;
            case 1:
                activity.indicator1
                        .setImageDrawable(activity.getResources().getDrawable(R.drawable.guide_page_now));
                activity.indicator0
                        .setImageDrawable(activity.getResources().getDrawable(R.drawable.guide_page));
                activity.indicator2
                        .setImageDrawable(activity.getResources().getDrawable(R.drawable.guide_page));
                activity.startButton.setText(R.string.guide_app_skip);
                break;
            case 2:
                activity.indicator2
                        .setImageDrawable(activity.getResources().getDrawable(R.drawable.guide_page_now));
                activity.indicator1
                        .setImageDrawable(activity.getResources().getDrawable(R.drawable.guide_page));
                activity.startButton.setText(R.string.guide_app_start);
                break;
            default:
                break;
        }
    }
}
