/*
 * Wraps a raw binder and turns setLevel into one transaction, writing the interface token first so
 * the remote side can check the descriptor.
 */
package com.dradaria.powermanage.root;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder proxy for IClient. Like SecurityClientStub, transaction 1 carries the token and one int
 * and has no reply.
 */
class ClientProxy implements IClient {

	private IBinder mRemote;

	ClientProxy(IBinder binder) {
		mRemote = binder;
	}

	@Override
	public IBinder asBinder() {
		return mRemote;
	}

	@Override
	public void setLevel(int level) throws RemoteException {
		Parcel data = Parcel.obtain();
		try {
			data.writeInterfaceToken("security.client");
			data.writeInt(level);
			// No reply parcel and flags 0: the call is not one-way, yet nothing is read back.
			mRemote.transact(1, data, null, 0);
		} finally {
			data.recycle();
		}
	}
}
