/*
 * Opens the system app-details settings screen for the package that DetailAppActivity holds,
 * logging the click when that activity's DEBUG flag is set.
 */
package com.dradaria.powermanage.appmanage;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

class OpenAppSettingsClickListener implements View.OnClickListener
{
    final DetailAppActivity activity;
    OpenAppSettingsClickListener(DetailAppActivity activity)
    {
    	this.activity = activity;
    }

    public void onClick(View v) 
    {
    	if(activity.DEBUG)
    	{
             Log.d(activity.TAG, "close button click");
    	}
    	// With no package name nothing is started.
    	if(activity.packageName != null)
    	{
        	Intent intent = new Intent();
        	intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        	// Builds a package: URI from the name, the form the app-details settings action reads.
        	Uri uri = Uri.fromParts("package", activity.packageName, null); 
        	intent.setData(uri);
        	activity.startActivity(intent);
    	}
    }
}
