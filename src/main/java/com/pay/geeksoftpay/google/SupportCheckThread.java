/*
 * Asks the bound billing service, at version 3 like GeekPayGoogle's API_VERSION, whether in-app
 * products and then subscriptions are supported, and reports each OK answer to the base. Both
 * callbacks run on this background thread.
 */
package com.pay.geeksoftpay.google;

import android.os.RemoteException;

import com.pay.geeksoftpay.GkPayBase;

final class SupportCheckThread extends Thread
  {
    /** The helper. */
    private final  GkPayBase base;

    SupportCheckThread(GoogleServiceConnection connection, GkPayBase base)
    {
      super();
      this.base = base;
    }

    @Override
    public final void run()
    {
      int response = 0;
      try
      {
        response = GeekPayGoogle.mService.isBillingSupported(3, GeekPayGoogle.resourceManager.mActivity.getPackageName(), "inapp");
        if (response == GeekPayGoogle.BILLING_RESPONSE_RESULT_OK)
        {
          base.supportInapp();
          // Only the in-app answer is recorded in isSupportInapp; the subscription answer goes to
          // supportSubs alone. A RemoteException on the first check skips the second.
          GeekPayGoogle.isSupportInapp = true;
        }
        response = GeekPayGoogle.mService.isBillingSupported(3, GeekPayGoogle.resourceManager.mActivity.getPackageName(),
        		"subs");
        if (response == GeekPayGoogle.BILLING_RESPONSE_RESULT_OK)
        {
          base.supportSubs();
        }
      }
      catch (RemoteException e)
      {
        e.printStackTrace();
      }
    }
  }
