/*
 * Click handler for the ringer item on the main info screen, passing the activity's static audio
 * manager and the ringer icon to toggleRingerMode.
 */
package com.dradaria.powermanage.maininfo;

import android.view.View;

class AudioClickListener implements View.OnClickListener {
    final PowerMainInfoActivity activity;

    AudioClickListener(PowerMainInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleRingerMode(PowerMainInfoActivity.mAudioManager, activity.ringerIcon);
    }
}
