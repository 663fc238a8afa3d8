package com.dradaria.powermanage.maininfo;

import android.view.View;

class ItemClickListener  implements View.OnClickListener {
    final PowerMainInfoActivity activity;

    ItemClickListener(PowerMainInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.syncListener.getStateCode(PowerMainInfoActivity.mContext) != -1) {
            activity.syncListener.refresh(PowerMainInfoActivity.mContext);
        }
    }
}
