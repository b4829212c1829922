/*
 * Builds the server URLs by joining path parts to a fixed base with File.separator, and composes
 * the web pay query. getPayWebAds reads the decrypted api key and secret key from preferences and
 * adds the device id. It signs the request with Md5 over the pay type, total, secret key and api
 * key, and keeps that hash in the static code field.
 */
package com.pay.geeksoftpay.utils;

import android.app.Activity;

import java.io.File;
import java.net.URLEncoder;

public class ServerAddress {

	public static final String SERVER_APIKEY_LIVE = "http://pay.payserver.example";

	public static String code;

	/**
	 * apikey服务器地址
	 *
	 * @return
	 */
	public static String getServerAds() {
		return SERVER_APIKEY_LIVE + File.separator + "Service";
	}

	/**
	 * 获取apikey的url
	 *
	 * @return url
	 */
	public static String getApiServerAds() {
		return getServerAds() + File.separator + "Verify";
	}

	/**
	 * 通过webpay进行网页支付
	 *
	 * @return
	 */
	public static String getPayWebAds(Activity activity, String payType,
			float total, String currency, String tradenumber, String name,
			int subscribe, String subscribeType) {
		String apikey = GeekTools.getSharePreferencesApiKey(activity);
		String key = GeekTools.getSharePreferencesSecretKey(activity);
		StringBuilder buffer = new StringBuilder();
		buffer.append(getServerAds());
		buffer.append("/WebPay?");
		buffer.append("paytype=").append(payType);
		buffer.append("&total=").append(total);
		buffer.append("&curtype=").append(currency);
		buffer.append("&tradeno=").append(tradenumber);
		buffer.append("&itemname=");
		try {
			// Only the item name is URL-encoded. If encoding fails, the name is left out and the
			// query continues.
			buffer.append(URLEncoder.encode(name, "utf-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		buffer.append("&subscribe=").append(subscribe);
		buffer.append("&subscribetype=").append(subscribeType);
		buffer.append("&apikey=").append(apikey);
		buffer.append("&mcode=").append(GeekTools.getUniqueDeviceId(activity));
		buffer.append("&code=");
		// The secret key goes into the hash but not into the URL. The total is turned into text by
		// float concatenation, so 5f contributes "5.0".
		code = Md5.md5(payType + total + key + apikey);
		buffer.append(code);
		return buffer.toString();
	}

	/**
	 * 获得服务器支付成功地址
	 *
	 * @return 地址
	 */
	public static String getSendToPaySuccessfulAds() {
		return getServerAds() + File.separator + "Trade";
	}
}
