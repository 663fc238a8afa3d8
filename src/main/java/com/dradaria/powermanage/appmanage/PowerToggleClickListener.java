/*
 * Handles a tap on an app's enable button. It flips the item's enabled flag, passes the row
 * position and the new state to the host fragment, then restyles the button to match.
 */
package com.dradaria.powermanage.appmanage;

import android.view.View;
import android.widget.Button;

import com.dradaria.powermanage.R;

class PowerToggleClickListener implements View.OnClickListener {
    final PowerAppInfo info;

    final PowerUpAppAdapter adapter;

    PowerToggleClickListener(PowerUpAppAdapter adapter, PowerAppInfo itemInfo) {
        this.adapter = adapter;
        info = itemInfo;
    }

    public void onClick(View view) {
        boolean flag = false;

        if (!info.isEnabled()) {
            flag = true;
        }
        info.setEnabled(flag);
        Button actionBtn = (Button) view;
        // Holds the row position that PowerUpAppAdapter.getView stored as the button tag. It is
        // passed to setAppEnabled as the index.
        Integer tag = (Integer) view.getTag();
        adapter.host.setAppEnabled(tag.intValue(), flag);


        if (flag) {
            actionBtn.setText(R.string.appmanage_powerup_text_enable);
            actionBtn.setBackground(adapter.host.getResources().getDrawable(
                    R.drawable.btn_style_enable_normal));
        } else {
            actionBtn.setText(R.string.appmanage_powerup_disable);
            actionBtn.setBackground(adapter.host.getResources().getDrawable(
                    R.drawable.btn_style_disable_normal));
        }
    }
}
