package com.dradaria.powermanage.maininfo;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pager over activity.pageViews. Each page's key object is the page View itself, which is why
 * isViewFromObject compares by identity.
 */
class ViewListAdapter extends PagerAdapter
{
  final PowerMainInfoActivity activity;

  ViewListAdapter(PowerMainInfoActivity paramPowerMainInfoActivity)
  {
    this.activity = paramPowerMainInfoActivity;
  }

  @Override
  public int getItemPosition(Object paramObject)
  {
    return super.getItemPosition(paramObject);
  }

  /**
   * Adds the page view to the pager and returns the same view as the page key. A view that already
   * has a parent cannot be added again.
   */
  @Override
  public Object instantiateItem(View paramView, int paramInt)
  {
    ((ViewPager)paramView).addView((View)this.activity.pageViews.get(paramInt));
    return this.activity.pageViews.get(paramInt);
  }

  @Override
  public void restoreState(Parcelable paramParcelable, ClassLoader paramClassLoader)
  {
  }

  public void startUpdate(View paramView)
  {
  }

  public void destroyItem(View paramView, int paramInt, Object paramObject)
  {
    ((ViewPager)paramView).removeView((View)this.activity.pageViews.get(paramInt));
  }

  @Override
  public boolean isViewFromObject(View paramView, Object paramObject)
  {
    return paramView == paramObject;
  }

  public void finishUpdate(View paramView)
  {
  }

  @Override
  public int getCount()
  {
    return this.activity.pageViews.size();
  }

  @Override
  public Parcelable saveState()
  {
    return null;
  }
}
