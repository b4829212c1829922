/*
 * Static entry points reach the billing methods through
 * GeekPayManager.getInstance(activity).getPayObj(). The instance methods are the callbacks that
 * GeekPayGoogle invokes, and here they do nothing, apart from getAllPayInfo and initData, which
 * defer to GkPayBase.
 */
package com.pay.geeksoftpay.google;

import android.app.Activity;
import android.content.Intent;
import android.os.RemoteException;

import com.pay.geeksoftpay.GeekPayManager;
import com.pay.geeksoftpay.GkPayBase;
import com.pay.geeksoftpay.utils.GeekTools;

public class GkPayGoogle extends GkPayBase {
	public static Object[] queryPurchaseDataList(Activity activity,
			String type, String continuationToken) throws RemoteException {
		// The "google" preference is written before the query runs, and the two-element result of
		// queryPurchaseDataList is returned unchanged.
		GeekPayManager instance = GeekPayManager.getInstance(activity);
		GeekTools.setSharePreferences(activity, "google");
		return instance.getPayObj()
				.queryPurchaseDataList(type, continuationToken);
	}

	public static void requestConsumePurchase(Activity activity,
			String purchaseToken) {
		// The response code returned by the consume call is discarded here.
		GeekPayManager.getInstance(activity).getPayObj()
				.requestConsumePurchase(purchaseToken);

	}

	@Override
	public void afterPay(int requestCode, int resultCode, Intent dataIn) {
	}

	@Override
	public void afterSuccessful() {

	}

	@Override
	public void failPay() {

	}

	@Override
	public Object getAllPayInfo() {
		return super.getAllPayInfo();
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void showException() {

	}

	@Override
	public void supportInapp() {

	}

	@Override
	public void supportSubs() {

	}

}
