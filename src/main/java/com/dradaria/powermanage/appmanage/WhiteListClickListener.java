/*
 * Toggles an app's checkbox in the add-to-whitelist list, using the Integer position stored in the
 * clicked view's tag. The new state goes into AddWhiteListAdapter's static checkedMap. The status
 * text switches between added and not added, and adapter.addItem or adapter.removeItem runs for
 * that app.
 */
package com.dradaria.powermanage.appmanage;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dradaria.powermanage.R;

class WhiteListClickListener implements View.OnClickListener {
    final AddWhiteListAdapter adapter;
    final TextView statusView;

    WhiteListClickListener(AddWhiteListAdapter adapter, TextView statusView) {
        this.adapter = adapter;
        this.statusView = statusView;
    }

    @Override
    public void onClick(View view) {

        Integer pos = (Integer) view.getTag();

        if (adapter.DEBUG) {
            Log.d(adapter.TAG, "check app position:" + pos);
        }
        PowerAppInfo pr = (PowerAppInfo) adapter.items.get(pos);

        if (adapter.DEBUG) {
            Log.d(adapter.TAG, "check app pkg name:" + pr.getPackageName());
        }
        // checkedMap must already hold a Boolean for this position; a missing entry makes the
        // unboxing throw a NullPointerException.
        boolean check = !(Boolean) AddWhiteListAdapter.checkedMap.get(pos);
        boolean toAdd = check;
        CheckBox checkView = (CheckBox) view;

        if (adapter.DEBUG) {
            Log.d(adapter.TAG, "check app check:" + check);
        }
        checkView.setChecked(check);
        AddWhiteListAdapter.checkedMap.put(pos, check);
        if (toAdd) {
            statusView.setText(R.string.already_added);
            adapter.addItem(pr);
        } else {
            statusView.setText(R.string.no_add);
            adapter.removeItem(pr);
        }

    }
}
