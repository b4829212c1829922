// Stand-in for the Amazon In-App Purchasing API v1 PurchasingManager (Amazon's SDK jar, not on a registry).
// Billing stand-in: there is no Amazon Appstore here, so every purchase request answers FAILED, i.e. unpaid.
package com.amazon.inapp.purchasing;

import java.util.Set;
import java.util.UUID;

public final class PurchasingManager {
	private static BasePurchasingObserver observer;

	private PurchasingManager() {
	}

	public static void registerObserver(BasePurchasingObserver purchasingObserver) {
		observer = purchasingObserver;
	}

	public static String initiatePurchaseRequest(String sku) {
		String requestId = UUID.randomUUID().toString();
		if (observer != null) {
			observer.onPurchaseResponse(new PurchaseResponse(null, null,
					PurchaseResponse.PurchaseRequestStatus.FAILED));
		}
		return requestId;
	}

	public static String initiateItemDataRequest(Set<String> skus) {
		return UUID.randomUUID().toString();
	}

	public static String initiatePurchaseUpdatesRequest(Offset offset) {
		return UUID.randomUUID().toString();
	}

	public static String initiateGetUserIdRequest() {
		return UUID.randomUUID().toString();
	}
}
