/*
 * Posted to the UI thread to report a failed payment to GeekAlipay.mCallback.
 */
package com.pay.geeksoftpay.alipay;

/**
 * 支付界面回调
 *
 */
final class AliPayFailNotifier implements Runnable {
	AliPayFailNotifier(AliPayTask task) {
	}

	@Override
	public final void run() {
		GeekAlipay.mCallback.afterFail();
	}
}
