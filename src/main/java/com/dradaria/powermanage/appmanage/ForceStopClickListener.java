/*
 * Force-stops the package shown in DetailAppActivity when clicked, then refreshes that activity's
 * close button with the result of PackageUtils.isSystemApp for the same package, which reads the
 * stopped flag.
 */
package com.dradaria.powermanage.appmanage;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;

class ForceStopClickListener implements View.OnClickListener{
    final DetailAppActivity activity;
    ForceStopClickListener(DetailAppActivity activity)
    {
    	this.activity = activity;
    }

    public void onClick(View v) 
    {
        ActivityManager am = (ActivityManager)activity.getSystemService (Context.ACTIVITY_SERVICE);
        try
        {
            PackageUtils.forceStopPackage(activity.packageName, am);
        }
        catch (NoSuchMethodException e)
        {
           // A missing hidden method is only printed; the button is still refreshed below.
           e.printStackTrace();
        }
        if(PackageUtils.isSystemApp(activity.getPackageManager(), activity.packageName))
        {
            activity.updateCloseButton(true);
        }
        else
        {
            activity.updateCloseButton(false);
        }
    }
}
