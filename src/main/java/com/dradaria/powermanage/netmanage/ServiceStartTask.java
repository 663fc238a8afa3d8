/*
 * Timer job that restores the app's runtime state from saved preferences. Unless auto_boot_value
 * is true, it starts the main service. It also starts the status-bar and floating services when
 * they are enabled and not already running. It then writes the saved heart and quick-dormant
 * switches to system properties as 1 or 0. If the firewall is on, it re-applies it through the
 * vendor blacklist when the service is enabled, or else through the backend for the device.
 */
package com.dradaria.powermanage.netmanage;

import android.content.Context;
import android.content.Intent;

import com.dradaria.powermanage.maininfo.FloatingService;
import com.dradaria.powermanage.maininfo.StatusBarService;
import com.dradaria.powermanage.root.DeviceCheck;
import com.dradaria.powermanage.root.SharedPrefUtil;
import com.dradaria.powermanage.root.SystemPropertyHelper;

import java.util.TimerTask;

class ServiceStartTask extends TimerTask {

	final BootAndShutdownBroadcast broadcast;
	final Context context;

	ServiceStartTask(BootAndShutdownBroadcast bootAndShutdownBroadcast,
			Context context) {
		this.broadcast = bootAndShutdownBroadcast;
		this.context = context;
	}

	@Override
	public void run() {
		boolean auto_boot_value = SharedPrefUtil.getBoolean(context,
				"auto_boot_value", false);
		// The default is false, so with no saved value the services are started.
		if (!auto_boot_value) {

			Intent intentService = new Intent(
					"com.dradaria.powermanage.maininfo.MainService").setPackage(context.getPackageName());
			context.startService(intentService);

			boolean open_notify_status = SharedPrefUtil.getBoolean(context,
					"notify_status_value", true);
			// The running flag keeps a second start request from being sent while the status-bar
			// service is already up.
			if (open_notify_status && !StatusBarService.running) {

				Intent intentStatusBarService = new Intent(
						"com.dradaria.powermanage.maininfo.StatusBarService").setPackage(context.getPackageName());
				context.startService(intentStatusBarService);

			}

			boolean open_quickmode = SharedPrefUtil.getBoolean(context,
					"floating_value", false);
			if (open_quickmode && !FloatingService.isShowing) {

				Intent intentFloatingService = new Intent(
						"com.dradaria.powermanage.maininfo.FloatingService").setPackage(context.getPackageName());
				context.startService(intentFloatingService);

			}
		}

		boolean heart = SharedPrefUtil.getBoolean(context, "heart_value",
				false);

		if (heart) {

			SystemPropertyHelper.set("sys.pmanager.dqi", "1");
		} else {

			SystemPropertyHelper.set("sys.pmanager.dqi", "0");
		}

		boolean quickdormant = SharedPrefUtil.getBoolean(context,
				"quickdormant_value", false);
		if (quickdormant) {
			SystemPropertyHelper.set("sys.pmanager.qdormant", "1");
		} else {
			SystemPropertyHelper.set("sys.pmanager.qdormant", "0");
		}

		boolean isFireWallOn = false;
		// The firewall state is read from the same backend that later applies the rules, picked by
		// device type.
		if (DeviceCheck.isNx601Device()) {
			isFireWallOn = FirewallBackend.isFirewallEnabled(context);
		} else {
			isFireWallOn = LegacyRootShellHelper.isFirewallEnabled(context);
		}
		
		if (isFireWallOn) {
			if (NetCtlActivity.isServiceEnabled()) {
				AppFirewallUtils.enableAppBlackList();
				AppFirewallUtils.restoreAllowedUids(context, false);
			} else if (DeviceCheck.isNx601Device()) {
				FirewallBackend.applyRules(context);
			} else {
				LegacyRootShellHelper.applyRules(context);
			}
		}

	}
}
