package com.alipay.android.app.c;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;

/**
 * Binds to a pay service, passes it the pay string and returns the service's reply.
 */
public class i {
    Activity a;
    IAlixPay b;
    Object c;
    private ServiceConnection e = new j(this);
    private IRemoteServiceCallback f = new k(this);
    private boolean d = false;

    public i(Activity activity) {
        this.a = activity;
        this.c = new Object();
    }

    /**
     * While a call is in progress, d makes a second call return the empty string at once.
     */
    private String a(String paras, Intent intent) {
        if (this.d) {
            return "";
        }
        this.d = true;
        String useToken = null;
        boolean bound = true;
        if (this.b == null) {
            bound = this.a.getApplicationContext().bindService(intent, this.e, Context.BIND_AUTO_CREATE);
        }
        try {
            // wait until the service connection has delivered the binder; a bind that failed
            // delivers none
            synchronized (this.c) {
                // Callers must be off the main thread, because Android delivers service connection
                // callbacks there.
                if (this.b == null && bound) {
                    this.c.wait();
                }
            }
            // The callback f is registered only around a(paras), so the service can start
            // activities through it during that call.
            this.b.a(this.f);
            useToken = this.b.a(paras);
            this.b.b(this.f);
            this.b = null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Unbinds in every case and clears d, so the next call can proceed.
            try {
                this.a.getApplicationContext().unbindService(this.e);
            } catch (Exception e) {
                this.b = null;
            }
            this.d = false;
        }
        return useToken;
    }

    public String a(String payString) {
        return a(payString, new Intent(IAlixPay.class.getName()).setPackage("com.alipay.android.app"));
    }

    /**
     * Same exchange, addressed by a different fixed action string.
     */
    public String b(String payString) {
        return a(payString, new Intent("com.eg.android.AlipayGphone.IAlixPay").setPackage("com.eg.android.AlipayGphone"));
    }
}
