// Stand-in for the Alipay wallet's pay service interface (served by the wallet app, absent here).
// Only the members com.alipay.android.app.c.i calls; the class name is the service's bind action.
package com.alipay.android.app;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAlixPay extends IInterface {

	String a(String payString) throws RemoteException;

	void a(IRemoteServiceCallback callback) throws RemoteException;

	void b(IRemoteServiceCallback callback) throws RemoteException;

	abstract class Stub {
		/** The service in this process, or null: no remote wallet is spoken to. */
		public static IAlixPay asInterface(IBinder binder) {
			IInterface local = binder == null ? null : binder.queryLocalInterface(IAlixPay.class.getName());
			return local instanceof IAlixPay ? (IAlixPay) local : null;
		}
	}
}
