package com.dradaria.powermanage.maininfo;

import android.view.View;

class ShortcutClickListener  implements View.OnClickListener {
    final PowerMainInfoActivity activity;

    ShortcutClickListener(PowerMainInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleAutoSync(activity.syncIcon);
    }
}
