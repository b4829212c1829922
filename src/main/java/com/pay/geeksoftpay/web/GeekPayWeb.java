/*
 * Backend for payment through a web page. pay hands the shared PayActivity WebView to the
 * GkPayBase delegate when the stored API key matches the current one. Otherwise it builds a pay
 * URL from the delegate's GeekWeb order data and loads it, with a PayWebViewClient watching each
 * redirect. That client calls checkSuccess on each URL and, when the URL is a correctly signed
 * success, reports to the delegate. The purchase query and observer methods do nothing. One
 * instance is kept in a static field until onDestory clears it.
 */
package com.pay.geeksoftpay.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.pay.geeksoftpay.GeekPayBase;
import com.pay.geeksoftpay.GkPayBase;
import com.pay.geeksoftpay.PayActivity;
import com.pay.geeksoftpay.entity.GeekWeb;
import com.pay.geeksoftpay.utils.GeekTools;
import com.pay.geeksoftpay.utils.Md5;
import com.pay.geeksoftpay.utils.ServerAddress;

import java.util.Set;

public class GeekPayWeb extends GeekPayBase {
	/** 支付方式 */
	public static final String type = "web";
	/** 跳转Activity请求码 */
	public static final int REQUEST_CODE = 1009;

	/**
	 * After the first call, getInstance ignores its arguments, so the activity and delegate stay
	 * those of the first caller until onDestory.
	 */
	private static GeekPayWeb instance;
	Activity mActivity;
	GkPayBase payBase;

	public Intent data;
	public int requestCode;
	public int resultCode;

	public static GeekPayWeb getInstance(Activity activity, GkPayBase payBase) {
		if (instance == null) {
			instance = new GeekPayWeb(activity, payBase);
		}
		return instance;
	}

	private GeekPayWeb(Activity activity, GkPayBase payBase) {
		this.mActivity = activity;
		this.payBase = payBase;
	}

	@Override
	public void registerObserver(BasePurchasingObserver observer) {

	}

	@Override
	public void ItemDataRequest(Set skus) {

	}

	@Override
	public void PurchaseUpdatesRequest() {

	}

	@Override
	public String GetUserIdRequest() {
		return null;
	}

	@Override
	public Object[] queryPurchaseDataList(String skuType, String developerPayload) {
		return null;
	}

	@Override
	public int requestConsumePurchase(String sku) {
		return 0;
	}

	@Override
	public void afterPay(int requestCode, int resultCode, Intent data) {
		payBase.afterPay(requestCode, resultCode, data);
	}

	@Override
	public void pay(String payInfo) {
		// PayActivity must have set its static WebView before pay runs; both branches use it
		// directly.
		WebView webView = PayActivity.mWebView;
		if (GeekTools.getApiKey().equals(
				GeekTools.getSharePreferencesApiKey(mActivity))) {
			webView.setHorizontalScrollbarOverlay(true);
			webView.setVerticalScrollbarOverlay(true);
			if (Build.VERSION.SDK_INT >= 8) {
				webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			}
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setDomStorageEnabled(true);
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
			payBase.pay(webView);
		} else {
			GeekWeb payData = (GeekWeb)payBase.getAllPayInfo();
			String payType = payData.getPayType();
			boolean isAlipay = "alipay".equals(payType);
			float goodsPrice = payData.getGoodsPrice();
			String curType = payData.getCurType();
			String tradeno = payData.getTradeno();
			String itemname = payData.getItemname();
			int order_type = payData.getSubscribe();
			String order_cycle = payData.getSubscribetype();
			String url = ServerAddress.getPayWebAds(mActivity, payType,
					goodsPrice, curType, tradeno, itemname, order_type,
					order_cycle);
			webView.setHorizontalScrollbarOverlay(true);
			webView.setVerticalScrollbarOverlay(true);
			if (Build.VERSION.SDK_INT >= 8) {
				webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			}
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setDomStorageEnabled(true);
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
			// Only this branch installs the URL watcher, so checkSuccess runs only for pages
			// loaded here.
			webView.setWebViewClient(new PayWebViewClient(this));
			Log.i("payweb", url.toString());
			webView.loadUrl(url);
		}
	}

	protected boolean checkSuccess(String url) {
		boolean isSuccess = false;
		try {
			if (url.contains("geekpay://")) {
				String sign = url.substring(url.lastIndexOf("=") + 1);
				String content = url.substring(url.indexOf("?") + 1);
				String[] pars = content.split("&");
				String orderNo = pars[0]
						.substring(pars[0].indexOf("=") + 1);
				String status = pars[1]
						.substring(pars[1].indexOf("=") + 1);
				String decodeStr = orderNo + status
						+ GeekTools.getSharePreferencesSecretKey(mActivity);
				String encodeStr = Md5.md5(decodeStr);
				if (sign.equals(encodeStr)) {
					// Status is compared without regard to case, so SUCCESS also passes.
					if ("success".equals(status.toLowerCase())) {
						isSuccess = true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	@Override
	public void onDestory() {
		// Clearing the static instance makes the next getInstance build a fresh one with new
		// arguments.
		if (instance != null) {
			instance = null;
		}
	}

}
