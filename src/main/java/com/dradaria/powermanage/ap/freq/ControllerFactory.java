/*
 * Picks one shared FreqController on the first getController call and keeps it for later calls. If
 * the build brand matches, the sysfs tuning properties and script are present, and the process uid
 * is 1000, it builds a SysfsController and isVendorDevice reports true. Otherwise it builds a
 * ShellController, and isVendorDevice reports whether RootManager returned a root service.
 * isVendorDevice reads false until getController has run once.
 */
package com.dradaria.powermanage.ap.freq;

import android.os.Build;

import com.dradaria.powermanage.root.RootManager;
import com.dradaria.powermanage.root.SystemPropertyHelper;

import java.io.File;

public class ControllerFactory {
	private static FreqController instance = null;
	private static boolean nubiaPlatform;
	private ControllerFactory() {
	}

	public static FreqController getController() {
		if(instance == null) {
			if(isNubiaBrand() && hasSysfsTuning() && isRootUid()) {
				instance = new SysfsController();
				nubiaPlatform = true;
			}else {
				instance = new ShellController();
				nubiaPlatform = RootManager.getRootService() == null ? false : true;
			}
		}
		return instance;
	}

	public static boolean hasSysfsTuning() {
		String cpuFreq = SystemPropertyHelper.get("sys.cpu");
		String gpuFreq = SystemPropertyHelper.get("sys.gpu");
		File script = new File(PlatformInfo.sysfsRoot() + "/system/bin/set_cpu_governor.sh");
		// True when at least one of the two properties is non-null and the script exists under
		// sysfsRoot; a missing script alone gives false.
		return (cpuFreq != null || gpuFreq != null) && script.exists();
	}

	public static boolean isVendorDevice() {
		return nubiaPlatform;
	}

	public static boolean isNubiaBrand() {
		return Build.BRAND.equals("nubia");
	}
	
	public static boolean isRootUid() {
		return android.os.Process.myUid() == 1000;
	}
}
