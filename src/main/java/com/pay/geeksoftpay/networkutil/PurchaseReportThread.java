/*
 * Background thread that sends one purchase record to the report server as JSON over plain HTTP
 * and keeps a local copy when the report doesn't succeed. The constructor only copies its
 * arguments into final fields. run reads the stored keys and the device id, builds a signed
 * payload, posts it through NetworkUtil.postJsonThenGetResultJson and checks the Status field of
 * the reply.
 */
package com.pay.geeksoftpay.networkutil;

import android.app.Activity;

import com.pay.geeksoftpay.utils.GeekTools;
import com.pay.geeksoftpay.utils.Md5;
import com.pay.geeksoftpay.utils.ServerAddress;
import com.pay.geeksoftpay.utils.SharePreferences;

import org.json.JSONObject;

final class PurchaseReportThread extends Thread {

	private final int subscribe;
	private final String curType;
	private final String paystatus;
	private final String tradeNo;
	private final String identifier;
	private final String subscribeType;
	private final long payTime;
	private final float price;
	private final String productName;
	private final String paychannel;
	private final Activity activity;
	
	/**
	 * Fields are renamed from the parameters: payType becomes paychannel, total becomes price,
	 * serverNo becomes paystatus and serverInfo becomes identifier, while the JSON keys follow the
	 * parameter names.
	 */
	PurchaseReportThread(Activity activity,String payType, float total, String tradeNo, String curType,
			String itemName, int subscribe, String subscribeType, String serverNo, String serverInfo,
			long payTime) {

		this.activity=activity;
		this.paychannel = payType;
		this.price = total;
		this.tradeNo = tradeNo;
		this.curType = curType;
		this.productName = itemName;
		this.subscribe = subscribe;
		this.subscribeType = subscribeType;
		this.paystatus = serverNo;
		this.identifier = serverInfo;
		this.payTime = payTime;
	}

	@Override
	public final void run() {

		try {
			String ApiKey = GeekTools
					.getSharePreferencesApiKey(this.activity);
			String address = ServerAddress.getSendToPaySuccessfulAds();
			String Mcode = GeekTools
					.getUniqueDeviceId(this.activity).replace(":", "-");

			String SecretKey = GeekTools
					.getSharePreferencesSecretKey(this.activity);
			// The hash input is plain concatenation with no separators, and the float's string
			// form counts: a price of 1 contributes "1.0" and 0.99 contributes "0.99".
			String Code = Md5.md5(paychannel + price + SecretKey + ApiKey);

			JSONObject savePurchaseData = new JSONObject();

			savePurchaseData.put("ApiKey", ApiKey);
			savePurchaseData.put("TradeNo", tradeNo);
			savePurchaseData.put("Mcode", Mcode);
			savePurchaseData.put("Total", price);
			savePurchaseData.put("CurType", curType);
			savePurchaseData.put("PayType", paychannel);
			savePurchaseData.put("ItemName", productName);
			savePurchaseData.put("Subscribe", subscribe);
			savePurchaseData.put("SubscribeType", subscribeType);
			savePurchaseData.put("ServerNo", paystatus);
			savePurchaseData.put("ServerInfo", identifier);
			savePurchaseData.put("PayTime", payTime);
			savePurchaseData.put("Code", Code);
			JSONObject jsonObject = NetworkUtil.postJsonThenGetResultJson(address, null,
					savePurchaseData, false);

			// 上报失败时保存到本地
			if (jsonObject != null) {
				// Only a Status string exactly equal to "200" counts as success. A reply without
				// Status makes getString throw a JSONException, which the catch below handles, so
				// nothing is saved in that case.
				if (!jsonObject.getString("Status").equals("200")) {
					SharePreferences.setPurchasedataToLocal(activity, savePurchaseData);
				}
			} else {
				SharePreferences.setPurchasedataToLocal(activity, savePurchaseData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
