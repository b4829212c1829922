/*
 * Delegate whose constructor, payByWeb and afterPay are empty; pay only forwards the WebView to
 * payByWeb.
 */
package com.pay.geeksoftpay.web;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.pay.geeksoftpay.GkPayBase;

public class GkPayWeb extends GkPayBase {

	public GkPayWeb(Activity activity) {
	}

	@Override
	public void pay(WebView webView) {
		payByWeb(webView);
	}

	public void payByWeb(WebView webView) {
	}

	@Override
	public void afterPay(int requestCode, int resultCode, Intent data) {
	}

}
