/*
 * Callback holder for the pay flow. afterLogin starts PayActivity for a result when
 * GeekDialog.useWebPay is set, and otherwise calls pay with GeekDialog.goodsId on the manager's
 * pay object. isLogin always returns false.
 */
package com.pay.geeksoftpay.utils;

import android.app.Activity;
import android.content.Intent;

import com.pay.geeksoftpay.GeekPayManager;
import com.pay.geeksoftpay.PayActivity;
import com.pay.geeksoftpay.web.GeekPayWeb;

public class GeekPayIsLogin {

	private Activity activity;

	public GeekPayIsLogin(Activity activity) {
		super();
		this.activity = activity;
	}

	public void afterLogin() {

		if (GeekDialog.useWebPay) {
			Intent intent = new Intent(activity, PayActivity.class);
			activity.startActivityForResult(intent, GeekPayWeb.REQUEST_CODE);
		} else {
			GeekPayManager.getInstance(activity).getPayObj()
					.pay(GeekDialog.goodsId);
		}
	}

	public boolean isLogin() {
		return false;
	}

	public void isNotLogin() {

	}

}
