/*
 * Closes the change-mode activity without saving anything, unlike ConfirmClickListener.
 */
package com.dradaria.powermanage.maininfo;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final LPChangeModeActivity activity;

    CancelClickListener(LPChangeModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
    
}
