/*
 * Lazily created singleton that runs a payment through the PayPal Android SDK in the live
 * environment and reports confirmed payments to the purchase server. The constructor starts
 * PayPalService with the client id. pay reads the order from the GkPayBase pay info and launches
 * PaymentActivity for a result with REQUEST_CODE, and the host activity must route that result to
 * afterPay. afterPay reports a success through NetworkUtil.sendToGeekServer and then forwards to
 * payBase. onDestory stops the service and clears the instance, so the next getInstance builds a
 * new one; the other purchasing callbacks do nothing.
 */
package com.pay.geeksoftpay.paypal;

import android.app.Activity;
import android.content.Intent;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.pay.geeksoftpay.GeekPayBase;
import com.pay.geeksoftpay.GkPayBase;
import com.pay.geeksoftpay.ResourceManager;
import com.pay.geeksoftpay.entity.GeekPal;
import com.pay.geeksoftpay.networkutil.NetworkUtil;
import com.pay.geeksoftpay.utils.GeekTools;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.math.BigDecimal;
import java.util.Set;

public class GeekPayPal extends GeekPayBase{
	private String clientId;

	private static GeekPayPal instance;
	public static final String type = "paypalsdk";
	private ResourceManager resourceManager = ResourceManager.getInstance();
	/**
	 * mActivity is read from ResourceManager once, when this object is created, while pay reads
	 * resourceManager.mActivity at call time, so the two can differ if the manager's activity
	 * changes.
	 */
	private Activity mActivity = resourceManager.mActivity;
	
	private String orderId;
	private String goodsName;
	private float goodsPrice;//商品价格
	private String moneyType;//货币类型
	private String receiveMail;//收款邮件
	
	public static final int REQUEST_CODE = 1099;
		
	private GkPayBase payBase;
	/**
	 * A null paykey returns null. Otherwise the first call's paykey and payBase are kept, and
	 * later arguments are ignored until onDestory clears the instance.
	 */
	public static GeekPayPal getInstance(String paykey, GkPayBase payBase) {
		if(paykey==null){
			return null;
		}else{
			if (instance == null) {
				instance = new GeekPayPal(paykey, payBase);
			}
			return instance;
		}
	}
	
	private GeekPayPal(String paykey, GkPayBase payBase) {
		clientId = paykey;
		this.payBase = payBase;
		Intent intent = new Intent(mActivity,PayPalService.class);
		intent.putExtra("com.paypal.android.sdk.environment", "live");
		intent.putExtra("com.paypal.android.sdk.skipCreditCard",true);
		intent.putExtra("com.paypal.android.sdk.clientId", clientId);
		mActivity.startService(intent);
	}
	
	@Override
	public void ItemDataRequest(Set skus) {
		
	}
	
	@Override
	public Object[] queryPurchaseDataList(String type, String continuationToken) {

		return null;
	}
	
	@Override
	public int requestConsumePurchase(String itemId) {
		
		return 0;
	}
	
	@Override
	public void PurchaseUpdatesRequest() {
		
	}

	@Override
	public String GetUserIdRequest() {
		
		return null;
	}
	
	@Override
	public void onDestory() {
		Intent intent = new Intent(mActivity,PayPalService.class);
		mActivity.stopService(intent);
		if (instance != null) {
			instance = null;
		}
	}
	
	@Override
	public void registerObserver(BasePurchasingObserver observer) {
		
	}
	
	@Override
	public void afterPay(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results skip the report but still reach payBase.
		if (resultCode == Activity.RESULT_OK) {
			PaymentConfirmation confirm = data.getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");
			if (confirm == null)
				return;
			String confirmationData = confirm.a().toString();
			// Currency goes out as the fixed string "USD", not moneyType, with purchase type 0 and
			// time 0. The confirmation text is passed as identifier, which the thread sends as
			// ServerInfo.
			NetworkUtil.sendToGeekServer(mActivity,orderId, goodsName, goodsPrice, type, "USD", "", confirmationData, 0, "", 0);
		}
		payBase.afterPay(requestCode, resultCode, data);
	}

	@Override
	public void pay(String oId) {
		// getAllPayInfo must return a GeekPal; anything else makes the cast throw
		// ClassCastException.
		GeekPal mGeekPal = (GeekPal)payBase.getAllPayInfo();
		goodsPrice = mGeekPal.getGoodsPrice();
		moneyType = mGeekPal.getMoneyType();
		goodsName = mGeekPal.getGoodsName();
		orderId = mGeekPal.getOrderId();
		// When the stored pay setting is "geekpay", the receiver email comes from GeekTools;
		// otherwise it comes from the order data.
		if ("geekpay"
				.equals(GeekTools.getSharePreferencesPay(mActivity))) {
			receiveMail = GeekTools.getPayPalSDKreceiveEmail();
		} else {
			receiveMail = mGeekPal.getReceiveMail();
		}
		
		PayPalPayment mPayPalPayment = new PayPalPayment(new BigDecimal(goodsPrice), moneyType, goodsName);
		Intent intent = new Intent(resourceManager.mActivity,PaymentActivity.class);
		intent.putExtra("com.paypal.android.sdk.environment", "live");
		intent.putExtra("com.paypal.android.sdk.clientId", clientId);
		intent.putExtra("com.paypal.android.sdk.payerId", orderId);
		intent.putExtra("com.paypal.android.sdk.receiverEmail", receiveMail);	
		intent.putExtra("com.paypal.android.sdk.skipCreditCard", true);
		intent.putExtra("com.paypal.android.sdk.payment", mPayPalPayment);
		resourceManager.mActivity.startActivityForResult(intent, REQUEST_CODE);
	}
}
