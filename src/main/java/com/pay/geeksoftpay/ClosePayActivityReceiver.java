package com.pay.geeksoftpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the web pay screen on "closePayActivity", sent once the web payment is confirmed.
 */
final class ClosePayActivityReceiver extends BroadcastReceiver {

	private final PayActivity activity;

	ClosePayActivityReceiver(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
