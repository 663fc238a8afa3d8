/*
 * init looks the binder up by SERVICE_NAME and keeps the wrapped interface in one static field;
 * both getters hand back that same object and isAppAllowed forwards to it.
 */
package com.dradaria.powermanage.root;

import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;

/**
 * Access to the device's root service, looked up once in ServiceManager.
 */
public class RootManager {
	public static final String SERVICE_NAME = "powermanage.root";

	private static IRootChecker rootService;

	/**
	 * Must run before the other methods; until then rootService is null, and calling it again
	 * replaces the stored interface.
	 */
	public static void init() {
		IBinder binder = ServiceManager.getService(SERVICE_NAME);
		rootService = RootServiceStub.asInterface(binder);
	}

	public static IRootChecker getRootService() {
		return rootService;
	}

	public static IRootChecker getSecuRootService() {
		return rootService;
	}

	/** Asks the root service to run the command; false when there is none or it fails. */
	public static boolean isAppAllowed(String command) {
		if (rootService == null) {
			return false;
		}
		try {
			return rootService.isAllowed(command);
		} catch (RemoteException e) {
			return false;
		}
	}
}
