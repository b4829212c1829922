/*
 * Handles the confirm button of a payment dialog, and does nothing without a network connection.
 * For the google pay type it pays at once through the shared pay object. For other types it first
 * runs an optional login check, then dismisses the dialog and either opens PayActivity for web
 * payment or pays through the pay object. The state it uses lives in GeekDialog's static fields,
 * which other listeners set.
 */
package com.pay.geeksoftpay.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.pay.geeksoftpay.PayActivity;
import com.pay.geeksoftpay.web.GeekPayWeb;

final class PayConfirmListener implements DialogInterface.OnClickListener {

	private final Activity activity;
	private final String payInfo;
	private final GeekPayIsLogin loginChecker;

	PayConfirmListener(Activity activity, String payInfo,
					   GeekPayIsLogin loginChecker) {
		this.activity = activity;
		this.payInfo = payInfo;
		this.loginChecker = loginChecker;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (GeekTools.isConnectedToNetwork(activity)) {
			String payType = GeekTools.getPayType(activity);
			if ("google".equals(payType)) {
				GeekDialog.payBase = GeekDialog.payManager.getPayObj();
				GeekDialog.payBase.pay(payInfo);
			} else {
				if (loginChecker != null) {
					if (!loginChecker.isLogin()) {
						loginChecker.isNotLogin();
						// Returning before dismiss leaves the dialog open when the login check
						// fails.
						return;
					}
				}
				dialog.dismiss();
				if (GeekDialog.useWebPay) {
					Intent intent = new Intent(activity, PayActivity.class);
					activity.startActivityForResult(intent, GeekPayWeb.REQUEST_CODE);
				} else {
					GeekDialog.payBase = GeekDialog.payManager.getPayObj();
					GeekDialog.payBase.pay(payInfo);
				}
			}
		}
	}

}
