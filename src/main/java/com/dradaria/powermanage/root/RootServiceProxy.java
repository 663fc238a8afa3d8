/*
 * Client side of the IRootChecker Binder interface: isAllowed writes a package name into a
 * transaction on the wrapped binder and turns the reply into a boolean.
 */
package com.dradaria.powermanage.root;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class RootServiceProxy implements IRootChecker {

	private IBinder mRemote;

	RootServiceProxy(IBinder binder) {
		mRemote = binder;
	}
	
	@Override
	public IBinder asBinder() {
		return mRemote;
	}

	@Override
	public boolean isAllowed(String pkg) throws RemoteException {
		boolean result = true;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The interface token and transaction code 1 must match what the receiving service
            // expects. readException rethrows a remote failure before the int is read, and any
            // nonzero reply means allowed.
            data.writeInterfaceToken("com.dradaria.powermanage.utils.IRootService");
            data.writeString(pkg);
            mRemote.transact(1, data, reply, 0);
            reply.readException();
            int res = reply.readInt();
            result = res==0?false:true;
        } finally {
            reply.recycle();
            data.recycle();
        }
		return result;
	}

}
