/*
 * Handler that switches firewall rules on for NetCtlActivity. On each message it rebuilds the
 * iptables rules and saves the enabled flag, choosing FirewallBackend or LegacyRootShellHelper
 * according to DeviceCheck. Both branches end in the same FirewallBackend code, because
 * LegacyRootShellHelper inherits it unchanged.
 */
package com.dradaria.powermanage.netmanage;

import android.os.Handler;
import android.os.Message;

import com.dradaria.powermanage.root.DeviceCheck;

// 收到消息时启用防火墙
class ApplyRulesHandler extends Handler {
    ApplyRulesHandler(NetCtlActivity act) {
        // super() with no Looper binds this handler to the constructing thread's looper, so it
        // must be built on a thread that has one.
        super();
        this.activity = act;
    }

    /**
     * The message content is ignored; any message applies the rules and then enables the firewall
     * on the backend chosen by device type.
     */
    public void handleMessage(Message msg) {
        if (DeviceCheck.isNx601Device()) {
            FirewallBackend.applyRules(activity);
            FirewallBackend.setEnabled(activity, true);
        } else {
            LegacyRootShellHelper.applyRules(activity);
            LegacyRootShellHelper.setEnabled(activity, true);
        }
    }

    final NetCtlActivity activity;
}
