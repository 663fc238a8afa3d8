/*
 * Dialog click listener that, whichever button fires it, opens the system wireless settings for
 * the feedback activity through NetUtils.
 */
package com.dradaria.powermanage.maininfo;

import android.content.DialogInterface;

class FeedbackDialogClickListener implements DialogInterface.OnClickListener {

    final UserFeedbackActivity activity;

     FeedbackDialogClickListener(UserFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NetUtils.openWirelessSettings(activity);
    }
    
}
