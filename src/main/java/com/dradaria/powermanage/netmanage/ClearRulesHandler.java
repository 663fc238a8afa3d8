/*
 * Handler that removes the firewall rules for NetCtlActivity when it receives any message. Unlike
 * ApplyRulesHandler, it leaves the saved enabled flag untouched.
 */
package com.dradaria.powermanage.netmanage;

import android.os.Handler;
import android.os.Message;

import com.dradaria.powermanage.root.DeviceCheck;

class ClearRulesHandler extends Handler {
    ClearRulesHandler(NetCtlActivity act) {
        super();
        this.activity = act;
    }

    /**
     * Any message clears the firewall rules on whichever backend the device uses.
     */
    public void handleMessage(Message msg) {
        if (DeviceCheck.isNx601Device())
            FirewallBackend.clearRules();
        else
            LegacyRootShellHelper.clearRules(activity, false);
    }

    final NetCtlActivity activity;
}
