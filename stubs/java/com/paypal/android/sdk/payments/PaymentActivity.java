// Stand-in for the PayPal Android SDK 1.x PaymentActivity (PayPal's own payment screen).
// Billing stand-in: there is no PayPal account here, so every payment answers cancelled, i.e. unpaid.
package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.os.Bundle;

public class PaymentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
