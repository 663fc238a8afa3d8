/*
 * Click handler for the sync item. It passes the activity's syncIcon view to toggleAutoSync and
 * does nothing else.
 */
package com.dradaria.powermanage.maininfo;

import android.view.View;

class SyncClickListener  implements View.OnClickListener {
    final PowerMainInfoActivity activity;

    SyncClickListener(PowerMainInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleAutoSync(activity.syncIcon);
    }
}
