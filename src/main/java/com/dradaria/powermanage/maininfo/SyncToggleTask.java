/*
 * Turns system-wide automatic sync on or off in the background for SyncToggle, calling
 * ContentResolver.setMasterSyncAutomatically only when the request differs from wasEnabled. The
 * requested state, not a fresh reading, is returned and passed on the UI thread to setStateCode as
 * 1 or 0, which ends the toggle's switching phase.
 */
package com.dradaria.powermanage.maininfo;

import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;

class SyncToggleTask extends AsyncTask<Void, Boolean, Boolean> {

    final SyncToggle  owner;

    final Context context;

    final boolean enable;

    final boolean wasEnabled;

    SyncToggleTask(SyncToggle owner, boolean enable,
            boolean wasEnabled, Context context) {
        this.owner = owner;
        this.enable = enable;
        this.wasEnabled = wasEnabled;
        this.context = context;
    }

    protected void applyResult(Boolean result) {
        this.owner.setStateCode(context,
                result ? 1 : 0);
    }

    protected Boolean syncInBackground(Void... params) {
        boolean result;
        if (this.enable) {
            if (!this.wasEnabled) {
                ContentResolver.setMasterSyncAutomatically(true);
            }
            // result always equals enable, whether or not a call was made.
            result = true;
        } else {
            if (this.wasEnabled) {
                ContentResolver.setMasterSyncAutomatically(false);
            }
            result = false;
        }
        return result;
    }

    

    @Override
    protected Boolean doInBackground(Void... params) {
        return syncInBackground(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        applyResult(result);
    }

}
