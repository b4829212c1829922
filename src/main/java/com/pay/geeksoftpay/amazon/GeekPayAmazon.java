/*
 * Wraps the Amazon PurchasingManager behind GeekPayBase as a lazily created singleton. Purchase,
 * item data, purchase update and user id requests are only started here. Their results arrive on
 * the observer registered when the instance was first built. onDestory clears the singleton, so
 * the next getInstance builds a new one and registers its observer.
 */
package com.pay.geeksoftpay.amazon;

import android.app.Activity;
import android.content.Intent;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.pay.geeksoftpay.GeekPayBase;

import java.util.Set;

public class GeekPayAmazon extends GeekPayBase {
	public static final String type = "amazon";
	private static GeekPayAmazon instance;

	private GeekPayAmazon(BasePurchasingObserver observer) {
		registerObserver(observer);
	}

	public static GeekPayAmazon getInstance(Activity activity,
			BasePurchasingObserver observer) {
		// Only the first call's observer is registered; later calls return the existing instance
		// and ignore their arguments until onDestory runs.
		if (instance == null)
			instance = new GeekPayAmazon(observer);
		return instance;
	}

	@Override
	public void pay(String sku) {
		PurchasingManager.initiatePurchaseRequest(sku);
	}

	@Override
	public void ItemDataRequest(Set skuSet) {
		PurchasingManager.initiateItemDataRequest(skuSet);
	}

	@Override
	public void PurchaseUpdatesRequest() {
		// Offset.BEGINNING asks for the whole purchase history, not only changes since a saved
		// offset.
		PurchasingManager.initiatePurchaseUpdatesRequest(Offset.BEGINNING);
	}

	@Override
	public String GetUserIdRequest() {
		return PurchasingManager.initiateGetUserIdRequest();
	}

	@Override
	public void afterPay(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onDestory() {
		if (instance != null) {
			instance = null;
		}
	}

	@Override
	public Object[] queryPurchaseDataList(String packageName, String productId) {
		return null;
	}

	@Override
	public int requestConsumePurchase(String sku) {
		return 0;
	}

	@Override
	public void registerObserver(BasePurchasingObserver observer) {
		PurchasingManager.registerObserver(observer);
	}

}
