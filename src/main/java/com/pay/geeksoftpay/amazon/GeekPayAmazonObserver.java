/*
 * Receives Amazon purchase callbacks. For a successful purchase with a receipt, it reports the
 * order to the server in USD with the buyer's user id and purchase token. Order name, price and id
 * come from getAllInfo, which must return a GeekAmazon. purchaseUpdate and afterPay are empty
 * hooks called from the SDK callbacks.
 */
package com.pay.geeksoftpay.amazon;

import android.app.Activity;
import android.content.Context;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.Receipt;
import com.pay.geeksoftpay.entity.GeekAmazon;
import com.pay.geeksoftpay.networkutil.NetworkUtil;

public class GeekPayAmazonObserver extends BasePurchasingObserver {
	private String goodsName;
	private double goodsPrice;
	private String orderId;
	private Context context;

	public GeekPayAmazonObserver(Context context) {
		super(context);
		this.context = context;
	}

	public Object getAllInfo() {
		// Returning null makes onPurchaseResponse return before it reports anything or calls
		// afterPay.
		return null;
	}

	@Override
	public void onPurchaseUpdatesResponse(
			PurchaseUpdatesResponse purchaseUpdatesResponse) {

		purchaseUpdate(purchaseUpdatesResponse);
	}

	public void purchaseUpdate(
			PurchaseUpdatesResponse purchaseUpdatesResponse) {
	}

	@Override
	public void onPurchaseResponse(PurchaseResponse purchaseResponse) {
		Object data = getAllInfo();
		if (data != null) {
			GeekAmazon amazon = (GeekAmazon) data;
			goodsName = amazon.getGoodsName();
			goodsPrice = amazon.getGoodsPrice();
			orderId = amazon.getOrderId();
		} else
			return;
		if (purchaseResponse != null) {
			switch (purchaseResponse.getPurchaseRequestStatus()) {
			case SUCCESSFUL:
				Receipt receipt = purchaseResponse.getReceipt();
				if (receipt != null) {
					String userId = purchaseResponse.getUserId();
					String purchaseToken = receipt.getPurchaseToken();
					// The stored context is cast to Activity, so this observer must be built with
					// an Activity.
					NetworkUtil.sendToGeekServer((Activity) context, orderId,
							goodsName, (float) goodsPrice, "amazon", "USD",
							userId, purchaseToken, 0, "", 0L);
				}
				break;
			default:
				break;
			}
		}
		// afterPay runs for failed and null responses too, so it must handle a null argument.
		afterPay(purchaseResponse);
	}

	public void afterPay(PurchaseResponse purchaseResponse) {
	}
}
