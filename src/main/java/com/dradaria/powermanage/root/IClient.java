/*
 * ClientProxy implements it, sending the level as transaction 1 with no reply.
 */
package com.dradaria.powermanage.root;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback of the security service under the descriptor "security.client".
 */
public interface IClient extends IInterface {
	void setLevel(int level) throws RemoteException;
}
