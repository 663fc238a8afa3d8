/*
 * On dialog cancel, removes the row at the stored position from BatteryUsageFragment's list and
 * refreshes its adapter; a position past the list's end is ignored.
 */
package com.dradaria.powermanage.appmanage;

import android.content.DialogInterface;

class RemoveItemCancelListener implements DialogInterface.OnCancelListener
{
    final BatteryUsageFragment fragment;
    final int position;
    RemoveItemCancelListener(BatteryUsageFragment fragment,int position)
    {
    	this.fragment=fragment;
    	this.position = position;
    }

	@Override
	public void onCancel(DialogInterface dialog)
	{
		if(position<fragment.list.size())
    	{
    	     fragment.list.remove(position);
    	     fragment.adapter.notifyDataSetChanged();
    	}
		
	}
}
