// Stand-in for the Alipay wallet's callback interface (defined by the wallet app, absent here).
// Only the members com.alipay.android.app.c.k implements.
package com.alipay.android.app;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteServiceCallback extends IInterface {

	boolean a() throws RemoteException;

	/** The wallet asks the caller to start one of its activities. */
	void a(String packageName, String activityName, int callingPid, Bundle bundle) throws RemoteException;

	/** The wallet reports the end of a payment. */
	void a(boolean success, String status) throws RemoteException;

	abstract class Stub extends Binder implements IRemoteServiceCallback {
		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
