// Stand-in for the PayPal Android SDK 1.x PayPalService (the SDK's background service, started and stopped by
// the payment library). It keeps nothing and is never bound.
package com.paypal.android.sdk.payments;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PayPalService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
