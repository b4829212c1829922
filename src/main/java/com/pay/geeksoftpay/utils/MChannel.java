/*
 * Loads a semicolon-separated list of pay types from the asset geekpay.txt once and keeps it in a
 * map for membership checks. If the read fails, the list falls back to the single entry "test".
 * includePayType needs init to have run first, because payTypeMap starts as null.
 */
package com.pay.geeksoftpay.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.InputStream;
import java.util.HashMap;

public class MChannel {
	private static String channelText = "";
	private static HashMap payTypeMap;

	public static void getChannel() {
		String[] split = channelText.split(";");
		payTypeMap = new HashMap();
		for (int i = 0; i < split.length; i++) {
			// The keys are never looked up; only the values matter. For example, "a;b" gives
			// payType0=a and payType1=b.
			payTypeMap.put("payType" + i, split[i]);
		}

	}

	public static boolean includePayType(String payType) {
		return payTypeMap.containsValue(payType);
	}

	/**
	 * 读取渠道文件
	 *
	 * @param context
	 */
	public static void init(Context context) {
		// 读文件
		try {
			// The text is only read while channelText is empty, so repeated init calls keep the
			// first result.
			if (TextUtils.isEmpty(channelText)) {
				InputStream is = context.getAssets().open("geekpay.txt");
				byte[] buffer = new byte[1024];
				int count = 0;
				StringBuffer sb = new StringBuffer();
				while ((count = is.read(buffer, 0, 1024)) != -1) {
					sb.append(new String(buffer, 0, count));
				}
				is.close();
				channelText = new String(sb);
				getChannel();
			}
		} catch (Exception ex) {
			channelText = "test";
			getChannel();
		}
	}

}
