package com.drareto.pay.manager;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.pay.geeksoftpay.GeekPayManager;
import com.pay.geeksoftpay.GkPayBase;
import com.pay.geeksoftpay.ResourceManager;
import com.pay.geeksoftpay.entity.GeekAli;
import com.pay.geeksoftpay.entity.GeekGoogle;
import com.pay.geeksoftpay.entity.GeekPal;
import com.pay.geeksoftpay.entity.GeekWeb;
import com.pay.geeksoftpay.google.GkPayGoogle;
import com.pay.geeksoftpay.paypal.GkPayPal;
import com.pay.geeksoftpay.utils.GeekTools;
import com.pay.geeksoftpay.utils.ServerAddress;
import com.pay.geeksoftpay.web.GkPayWeb;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The app's side of the payment library: one payment object per channel, each filled by the screen
 * with the product map (price, currency, name, channel_id). A confirmed payment broadcasts
 * "com.drareto.payment" with isBuy true; nothing ever sends false.
 */
public class PaymentManager {
	public static final String ACTION_PAYMENT = "com.drareto.payment";
	/** the only Google request code both screens forward to the library */
	public static final int GOOGLE_REQUEST_CODE = 1082;

	private static PaymentManager instance;

	public final GooglePayment googlePayment = new GooglePayment();
	public final PaypalPayment paypalPayment = new PaypalPayment();
	public final AlipayPayment alipayPayment = new AlipayPayment();
	public final WebPayment webPayment = new WebPayment();

	private Activity activity;

	public static synchronized PaymentManager getInstance() {
		if (instance == null)
			instance = new PaymentManager();
		return instance;
	}

	public static synchronized void releaseInstance() {
		instance = null;
	}

	/**
	 * Hands the four objects to the library under the keys it reads and asks the pay server to
	 * accept the built-in api key; the buy dialog opens only once it has.
	 */
	public void startListening(Activity activity) {
		this.activity = activity;
		ResourceManager.getInstance().init(activity);
		HashMap payments = new HashMap();
		payments.put("google", googlePayment);
		payments.put("paypalsdk", paypalPayment);
		payments.put("alipaysdk", alipayPayment);
		payments.put("web", webPayment);
		GeekPayManager manager = GeekPayManager.getInstance(activity);
		manager.initData(payments, null, null, true);
		manager.validateApiKey(GeekTools.getApiKey(), ServerAddress.getApiServerAds());
	}

	/** Payments start from, and answer to, this screen. */
	public void initResources(Activity activity) {
		ResourceManager.getInstance().init(activity);
	}

	public void stopListening() {
		if (activity != null)
			GeekPayManager.getInstance(activity).onDestory();
		activity = null;
	}

	static void bought() {
		Activity current = ResourceManager.getInstance().mActivity;
		if (current != null)
			current.sendBroadcast(new Intent(ACTION_PAYMENT).putExtra("isBuy", true));
	}

	static String newOrderId() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	static String text(Map payInfo, String key) {
		return (String) payInfo.get(key);
	}

	/** Google Play: the purchase is confirmed by its purchase data, or by "already owned". */
	public static class GooglePayment extends GkPayGoogle {
		private Map payInfo;

		public void setPayInfo(Map payInfo) {
			this.payInfo = payInfo;
		}

		@Override
		public Object getAllPayInfo() {
			GeekGoogle info = new GeekGoogle("google", text(payInfo, "channel_id"), "inapp",
					newOrderId(), GOOGLE_REQUEST_CODE);
			info.setGoodsName(text(payInfo, "name"));
			info.setGoodsPrice(Double.parseDouble(text(payInfo, "price")));
			return info;
		}

		@Override
		public void afterPay(int requestCode, int resultCode, Intent data) {
			if (resultCode == Activity.RESULT_OK && data != null
					&& data.getIntExtra("RESPONSE_CODE", 0) == 0
					&& data.getStringExtra("INAPP_PURCHASE_DATA") != null)
				bought();
		}

		@Override
		public void failPay() {
			bought();
		}
	}

	/** PayPal: the library passes on only a result that carries a confirmation. */
	public static class PaypalPayment extends GkPayPal {
		private Map payInfo;

		public void setPayInfo(Map payInfo) {
			this.payInfo = payInfo;
		}

		@Override
		public Object getAllPayInfo() {
			return new GeekPal("paypalsdk", newOrderId(), Float.parseFloat(text(payInfo, "price")),
					text(payInfo, "currency"), text(payInfo, "name"), "");
		}

		@Override
		public void afterPay(int requestCode, int resultCode, Intent data) {
			if (resultCode == Activity.RESULT_OK)
				bought();
		}
	}

	/** Alipay: the library calls afterSuccessful for a 9000 answer only. */
	public static class AlipayPayment extends GkPayBase {
		private Map payInfo;

		public void setPayInfo(Map payInfo) {
			this.payInfo = payInfo;
		}

		@Override
		public Object getAllPayInfo() {
			String name = text(payInfo, "name");
			return new GeekAli("alipaysdk", newOrderId(), name, Float.parseFloat(text(payInfo, "price")),
					name, "", "", "", "");
		}

		@Override
		public void afterSuccessful() {
			bought();
		}
	}

	/** Web pay: the library calls afterSuccessful for a verified return page only. */
	public static class WebPayment extends GkPayWeb {
		private Map payInfo;

		public WebPayment() {
			super(null);
		}

		public void setPayInfo(Map payInfo) {
			this.payInfo = payInfo;
		}

		@Override
		public Object getAllPayInfo() {
			return new GeekWeb("alipay", Float.parseFloat(text(payInfo, "price")),
					text(payInfo, "currency"), newOrderId(), text(payInfo, "name"), 0, "");
		}

		/** The library hands over its prepared WebView: load this order's pay page into it. */
		@Override
		public void payByWeb(WebView webView) {
			GeekWeb order = (GeekWeb) getAllPayInfo();
			webView.loadUrl(ServerAddress.getPayWebAds((Activity) webView.getContext(), order.getPayType(),
					order.getGoodsPrice(), order.getCurType(), order.getTradeno(), order.getItemname(),
					order.getSubscribe(), order.getSubscribetype()));
		}

		@Override
		public void afterSuccessful() {
			bought();
		}
	}
}
