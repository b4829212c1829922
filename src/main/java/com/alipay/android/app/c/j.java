package com.alipay.android.app.c;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alipay.android.app.IAlixPay;

/**
 * i's connection to the pay service: hands i the service and wakes the call waiting for it.
 */
class j implements ServiceConnection {
	final i a;

	j(i client) {
		this.a = client;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		synchronized (this.a.c) {
			this.a.b = IAlixPay.Stub.asInterface(service);
			this.a.c.notify();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		this.a.b = null;
	}
}
