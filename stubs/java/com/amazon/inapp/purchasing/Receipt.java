// Stand-in for the Amazon In-App Purchasing API v1 Receipt: proof of one purchase.
package com.amazon.inapp.purchasing;

public class Receipt {
	private final String purchaseToken;

	public Receipt(String purchaseToken) {
		this.purchaseToken = purchaseToken;
	}

	public String getPurchaseToken() {
		return purchaseToken;
	}
}
