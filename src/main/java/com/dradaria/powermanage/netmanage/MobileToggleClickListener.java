/*
 * Handles a click on an app's mobile checkbox in the firewall list. Without root the click is
 * undone. With root the saved UID lists are written first. If the service is already enabled, the
 * single UID is then added to or removed from the "3G" blacklist; otherwise the full rule set is
 * applied and the firewall switched on.
 */
package com.dradaria.powermanage.netmanage;

import android.view.View;
import android.widget.CheckBox;

import com.dradaria.powermanage.root.DeviceCheck;

class MobileToggleClickListener implements android.view.View.OnClickListener {
    MobileToggleClickListener(NetCtrlListAdapter adapt, CheckBox cb,
            AppNetInfo appinfo) {
        this.adapter = adapt;
        this.checkBox = cb;
        this.entry = appinfo;
    }

    public void onClick(View v) {
        boolean rooted = DeviceCheck.isNx601Device() ? FirewallBackend
                .hasRootAccess(adapter.mContext) : LegacyRootShellHelper
                .hasRootAccess(adapter.mContext);
        // A CheckBox toggles itself before this listener runs, so flipping it again restores the
        // state it had before the click.
        if (!rooted) {
            // no root access
            if (this.checkBox.isChecked())
                this.checkBox.setChecked(false);
            else
                this.checkBox.setChecked(true);
        } else {
            if (NetCtlActivity.isServiceEnabled()) {
                AppFirewallUtils.saveAllowedUids(adapter.mContext);
                // entry.mobileAllowed is read as it stands at click time: true adds the UID to the
                // "3G" blacklist and false removes it.
                if (this.entry.mobileAllowed)
                    AppFirewallUtils
                            .addAppToBlackList("3G", this.entry.uid);
                else
                    AppFirewallUtils.removeAppFromBlackList("3G",
                            this.entry.uid);
            } else {
                // The choice is saved first: the rules are built from the saved lists.
                AppFirewallUtils.saveAllowedUids(adapter.mContext);
                if (DeviceCheck.isNx601Device()) {
                    FirewallBackend.applyRules(adapter.mContext);
                    FirewallBackend.setEnabled(adapter.mContext, true);
                } else {
                    LegacyRootShellHelper.applyRules(adapter.mContext);
                    LegacyRootShellHelper.setEnabled(adapter.mContext, true);
                }
            }
        }
    }

    final NetCtrlListAdapter adapter;
    final CheckBox checkBox;
    final AppNetInfo entry;
}
