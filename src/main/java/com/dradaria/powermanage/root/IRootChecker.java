/*
 * RootManager holds the one instance and turns a missing service or a RemoteException into false.
 */
package com.dradaria.powermanage.root;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The device's root service: runs a command as root and answers whether it was allowed.
 */
public interface IRootChecker extends IInterface {
	boolean isAllowed(String command) throws RemoteException;
}
