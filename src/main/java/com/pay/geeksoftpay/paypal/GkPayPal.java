/*
 * GkPayBase subclass whose two overrides only call the superclass, so it behaves exactly like
 * GkPayBase.
 */
package com.pay.geeksoftpay.paypal;

import android.content.Intent;

import com.pay.geeksoftpay.GkPayBase;

/**
 * PayPal
 * 
 */
public class GkPayPal extends GkPayBase{

	@Override
	public Object getAllPayInfo() {
		return super.getAllPayInfo();
	}

	@Override
	public void afterPay(int requestCode, int resultCode, Intent data) {
		super.afterPay(requestCode, resultCode, data);
	}
	
}
