/*
 * Watches each URL the pay WebView tries to open, decodes it, and asks GeekPayWeb.checkSuccess
 * whether it is a signed success callback. On success it notifies the delegate and broadcasts
 * closePayActivity.
 */
package com.pay.geeksoftpay.web;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLDecoder;

final class PayWebViewClient extends WebViewClient {

	private GeekPayWeb geekPayWeb;

	PayWebViewClient(GeekPayWeb geekPayWeb) {
		this.geekPayWeb = geekPayWeb;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean isSuccess = false;
		String result = null;
		try {
			result = URLDecoder.decode(url, "utf-8");
		} catch (Exception e) {
			// If UTF-8 decoding throws, this falls back to the platform-default decoder.
			result = URLDecoder.decode(url);
		}
		if (result != null && !TextUtils.isEmpty(result))
			isSuccess = geekPayWeb.checkSuccess(result);
		if (isSuccess) {
			geekPayWeb.payBase.afterSuccessful();
			Intent intent = new Intent("closePayActivity");
			geekPayWeb.mActivity.sendBroadcast(intent);
		}
		// Returning true only on success stops the WebView from loading the callback URL; other
		// URLs load normally.
		return isSuccess;
	}

}
