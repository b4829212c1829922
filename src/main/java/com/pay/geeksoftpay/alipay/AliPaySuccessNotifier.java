/*
 * Posted to the UI thread to report a successful payment to GeekAlipay.mCallback.
 */
package com.pay.geeksoftpay.alipay;

/**
 * 支付界面回调
 *
 */
final class AliPaySuccessNotifier implements
		Runnable {
	AliPaySuccessNotifier(AliPayTask task) {
	}

	@Override
	public final void run() {
		GeekAlipay.mCallback.afterSuccessful();
	}
}
