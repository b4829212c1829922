/*
 * Receives the bind callbacks for the billing service. On connect it publishes the service
 * interface in the static GeekPayGoogle.mService and starts a SupportCheckThread with the same
 * base, and on disconnect it clears mService. Until a connect arrives, and again after a
 * disconnect, calls that use mService fail.
 */
package com.pay.geeksoftpay.google;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;
import com.pay.geeksoftpay.GkPayBase;

/**
   * A connection handling class between the In-app Billing and the application.
   * This connection class initializes the connection to the In-app Billing
   * service.
   */
  final class GoogleServiceConnection implements ServiceConnection {

    private final GkPayBase base;

    GoogleServiceConnection(GkPayBase base)
    {
      this.base = base;
    }

    /**
     * Sent when connecting to the Billing service.
     * 
     * @param componentName
     *          identifier of service
     * @param service
     *          The service.
     */
    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder service)
    {
      GeekPayGoogle.mService = IInAppBillingService.Stub.asInterface(service);
      // The check runs on its own thread, started only after mService is set, so its service calls
      // stay off the main thread.
      new SupportCheckThread(this, base).start();
    }

    /**
     * Sent when disconnecting to the Billing service.
     * 
     * @param componentName
     *          identifier of service
     */
    @Override
    public final void onServiceDisconnected(ComponentName componentName)
    {
      GeekPayGoogle.mService = null;
    }
  }
