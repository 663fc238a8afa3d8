package com.dradaria.powermanage.maininfo;

import android.view.View;

class SecondItemClickListener  implements View.OnClickListener {

    final PowerMainInfoActivity activity;

    SecondItemClickListener(PowerMainInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    	if (this.activity.brightnessListener.getStateCode(PowerMainInfoActivity.mContext) != -1) {
          this.activity.brightnessListener.refresh(PowerMainInfoActivity.mContext);
          }
    }

}
