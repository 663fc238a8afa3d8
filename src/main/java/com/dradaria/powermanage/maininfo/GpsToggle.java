/*
 * StateToggle for GPS: it shows its state on the activity's gpsIcon with the open and closed
 * drawables, reads on or off as 1 or 0 from PowerMainInfoActivity.isGpsEnabled, and hands each
 * change to a GpsToggleTask that runs asynchronously.
 */
package com.dradaria.powermanage.maininfo;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.ImageView;

import com.dradaria.powermanage.R;

final class GpsToggle extends StateToggle {

    final PowerMainInfoActivity activity;

     GpsToggle(PowerMainInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public int getOffIcon() {
        return R.drawable.maininfo_gps_close;
    }

    @Override
    public int getOnIcon() {
        return R.drawable.maininfo_gps_open;
    }

    @Override
    public ImageView getIconView() {
        return activity.gpsIcon;
    }
    
    /**
     * Rereads GPS and reports it as a settled 0 or 1, ending the switching phase and letting
     * StateToggle replay a queued request.
     */
    public void onStateChanged(Context context, Intent intent) {
        this.setStateCode(context,readState(context));
    }

    @Override
    public void applyState(Context context, boolean isOpen) {
        new GpsToggleTask(this, isOpen, context).execute(new Void[0]); 
    }

    @Override
    public int readState(Context context) {
        // Android 15 answers this through LocationManager, as the screen's own GPS icon does.
        return PowerMainInfoActivity.isGpsEnabled(context) ? 1 : 0;
    }

  
    
}
