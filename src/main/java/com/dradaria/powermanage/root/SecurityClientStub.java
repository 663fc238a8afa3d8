/*
 * Binder stub for IClient under the descriptor "security.client". asInterface returns a
 * same-process IClient directly and otherwise wraps the binder in a ClientProxy. onTransact
 * handles code 1 by reading an int and passing it to the subclass's setLevel.
 */
package com.dradaria.powermanage.root;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class SecurityClientStub extends Binder implements IClient {

	/**
	 * Cast an IBinder object into an IClient interface,
	 * generating a proxy if needed.
	 */
	public static IClient asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface("security.client");
		if (iin != null && iin instanceof IClient) {
			return (IClient) iin;
		}
		return new ClientProxy(obj);
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION: {
			reply.writeString("security.client");
			return true;
		}

		case 1: {
			data.enforceInterface("security.client");
			int level = data.readInt();
			setLevel(level);
			// Nothing is written to reply, so the caller gets back no result and no exception
			// status.
			return true;
		}

		}
		return super.onTransact(code, data, reply, flags);
	}
}
