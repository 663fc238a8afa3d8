/*
 * Serves the pager its pages straight from the activity's pageViews list, each page view also
 * serving as its key object. Views are added to the pager on instantiate and removed by position
 * on destroy; the count follows the list's size and no state is saved or restored.
 */
package com.dradaria.powermanage.maininfo;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class ViewListAdapter extends PagerAdapter
{
  final PowerMainInfoActivity activity;

  ViewListAdapter(PowerMainInfoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public int getItemPosition(Object object)
  {
    // The default reports every page as unchanged, so notifyDataSetChanged does not recreate
    // pages.
    return super.getItemPosition(object);
  }

  @Override
  public Object instantiateItem(View container, int position)
  {
    ((ViewPager)container).addView((View)this.activity.pageViews.get(position));
    return this.activity.pageViews.get(position);
  }

  @Override
  public void restoreState(Parcelable state, ClassLoader loader)
  {
  }

  public void startUpdate(View container)
  {
  }

  public void destroyItem(View container, int position, Object object)
  {
    ((ViewPager)container).removeView((View)this.activity.pageViews.get(position));
  }

  @Override
  public boolean isViewFromObject(View view, Object object)
  {
    // Identity works because instantiateItem returns the view itself as the key.
    return view == object;
  }

  public void finishUpdate(View container)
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
