/*
 * Binder stub that serves IRootChecker under the descriptor string shown. The constructor
 * registers this object as its own local interface. asInterface then returns that object directly
 * for a same-process binder and wraps any other binder in a RootServiceProxy. onTransact answers
 * the descriptor query. For code 1 it reads a package name, calls the subclass's isAllowed and
 * writes a no-exception marker followed by 1 or 0.
 */
package com.dradaria.powermanage.root;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RootServiceStub extends Binder implements IRootChecker {

	public RootServiceStub() {
		this.attachInterface(this, "com.dradaria.powermanage.utils.IRootService");
	}

	public static IRootChecker asInterface(IBinder classObject) {
		final String descriptor = "com.dradaria.powermanage.utils.IRootService";
		if (classObject == null) {
			return null;
		}		
		IInterface iin = classObject.queryLocalInterface(descriptor);
		if (iin != null && iin instanceof IRootChecker) {
			return (IRootChecker) iin;
		}
		return new RootServiceProxy(classObject);
	}

	/* (non-Javadoc)
	 * @see android.os.Binder#onTransact(int, android.os.Parcel, android.os.Parcel, int)
	 */
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		final String descriptor = "com.dradaria.powermanage.utils.IRootService";
		switch (code) {
		case INTERFACE_TRANSACTION: {
			reply.writeString(descriptor);
			return true;
		}

		case 1: {
			// enforceInterface checks that the caller wrote this descriptor first and throws
			// SecurityException when it does not match.
			data.enforceInterface(descriptor);
			String packageName = data.readString();
			boolean flag = this.isAllowed(packageName);
			reply.writeNoException();
			reply.writeInt(flag ? 1 : 0);
			return true;
		}
		}
		return super.onTransact(code, data, reply, flags);
	}

}
