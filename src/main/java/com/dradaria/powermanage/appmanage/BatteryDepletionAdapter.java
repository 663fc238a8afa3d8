/*
 * Fills the battery depletion list: each row shows an app's icon, name, usage percent as text and
 * as a progress bar, and an open or closed state taken from the app's locked flag. Rows are
 * recycled through a BatteryUsageViewHolder kept in each view's tag.
 */
package com.dradaria.powermanage.appmanage;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradaria.powermanage.R;

import java.util.ArrayList;
import java.util.List;

/**
 * this adapter provided data for battery depletion page list view
 *
 */
public class BatteryDepletionAdapter extends  BaseAdapter
{
	private Context context;//give a context for getting LayoutInflater
    private String TAG = "Battery Depletion Adapter";
	private boolean DEBUG = false;
	public List items = new ArrayList();
	
	
	public BatteryDepletionAdapter(List appList,Context c)
	{
		items = appList;
		context=c;
	}
	
	public int getCount()
	{
		return items.size();
	}
	
	public Object getItem(int position)
	{
		return items.get(position);
	}
	
	public long getItemId(int position)
	{
		return position;
	}
	
   public View getView(int position, View convertView,ViewGroup parent)
  {
	  if(DEBUG)
	  {
		   Log.d(TAG,"get view");
	  }
	  BatteryUsageViewHolder vHolder = null;
	  // Views are looked up only when a row is first inflated; a recycled row reuses the holder
	  // from its tag.
	  if(convertView==null)
	  {
		  vHolder = new BatteryUsageViewHolder(this);
		  convertView = LayoutInflater.from(context).inflate(R.layout.appmanage_battery_depletion_listview,null);
		  vHolder.icon=(ImageView)convertView.findViewById(R.id.icon);
		  vHolder.nameText = (TextView)convertView.findViewById(R.id.info);
		  vHolder.percentText = (TextView)convertView.findViewById(R.id.percent);
		  vHolder.progressBar = (ProgressBar)convertView.findViewById(R.id.prob);
		  vHolder.detailText = (TextView)convertView.findViewById(R.id.app_state);
		  convertView.setTag(vHolder);
	  }
	  else
	  {
	      vHolder = (BatteryUsageViewHolder)convertView.getTag();
	  }
	  PowerAppInfo curapp = (PowerAppInfo) items.get(position);
	  vHolder.icon.setImageDrawable(curapp.getIcon());
	  vHolder.nameText.setText(curapp.getName());
	  vHolder.percentText.setText(String.valueOf(curapp.getPercent())+"%");
	  // Adding 0.05 before the int cast, which truncates: a percent of 12.96 becomes 13.01 and
	  // shows as 13, while 12.9 becomes 12.95 and shows as 12.
	  vHolder.progressBar.setProgress((int)(curapp.getPercent()+0.05));
	  if(DEBUG)
	  {
	      Log.d(TAG,"get view pr state:"+curapp.isLocked());
	  }
	  // Locked apps show the closed-state text, all others the open-state text.
	  if(curapp.isLocked())
	  {
	      vHolder.detailText.setText(R.string.appmanage_close_state);
	  }
	  else
	  {
	      vHolder.detailText.setText(R.string.appmanage_open_state);
	  }
	  return convertView;
   }
}
