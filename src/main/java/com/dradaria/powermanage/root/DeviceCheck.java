/*
 * Exact, case-sensitive match on Build.MODEL; calling equals on the literal tolerates a null
 * model.
 */
package com.dradaria.powermanage.root;

import android.os.Build;

/**
 * Tells the vendor's NX601 model, which has its own firewall service, from other devices.
 */
public class DeviceCheck {
	public static boolean isNx601Device() {
		return "NX601".equals(Build.MODEL);
	}
}
