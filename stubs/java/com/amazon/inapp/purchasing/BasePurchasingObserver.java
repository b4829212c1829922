// Stand-in for the Amazon In-App Purchasing API v1 (Amazon's SDK jar, not on a registry in this form).
// The observer that PurchasingManager answers; subclasses override the responses they use.
package com.amazon.inapp.purchasing;

import android.content.Context;

public class BasePurchasingObserver {

	public BasePurchasingObserver(Context context) {
	}

	public void onPurchaseResponse(PurchaseResponse purchaseResponse) {
	}

	public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse purchaseUpdatesResponse) {
	}
}
