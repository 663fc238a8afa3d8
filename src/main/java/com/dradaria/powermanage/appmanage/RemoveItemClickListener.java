/*
 * When the dialog button is pressed, saves the selected app to the whitelist through the fragment,
 * drops the row at the stored position if still in range, and shows a toast naming the app.
 */
package com.dradaria.powermanage.appmanage;

import android.content.DialogInterface;

import com.dradaria.powermanage.R;
import com.dradaria.powermanage.root.ToastUtil;

class RemoveItemClickListener implements DialogInterface.OnClickListener
{
    final BatteryUsageFragment fragment;
    final int position;
    RemoveItemClickListener(BatteryUsageFragment fragment,int position)
    {
    	this.fragment = fragment;
    	this.position = position;
    }

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		fragment.saveToWhiteList();
		if(position<fragment.list.size())
    	{
    	     fragment.list.remove(position);
    	     fragment.adapter.notifyDataSetChanged();
    	}
		// The name comes from the static selectedApp, not from the removed row.
		ToastUtil.showToast(fragment.getActivity(), BatteryUsageFragment.selectedApp.getName()+fragment.getString(R.string.add_white_list));
	}
}
