/*
 * Stores a JSON array of purchase records as a single string under the DATA key in the private
 * geeksoftpay preferences file. setPurchasedataToLocal reads that string, parses it, appends the
 * new record and writes the whole array back. getPurchasedata returns the array parsed.
 */
package com.pay.geeksoftpay.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名称：SharePreferences
 * 类描述： 用于SharePreferences 的存放对象
 */
public class SharePreferences {

	public static final String SERVER_DATA = "DATA";

	/** 所有的购买记录 **/
	public static JSONArray getPurchasedata(Activity activity) {
		// Returns null both when nothing is stored and when the stored text is not a valid JSON
		// array.
		JSONArray dataObj = null;
		try {
			String data = getSharePreferencesData(activity);
			if (!TextUtils.isEmpty(data)) {
				dataObj = new JSONArray(data);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataObj;
	}

	public static void setSharePreferencesData(Activity activity, String data) {
		SharedPreferences sharedPreferences = activity.getSharedPreferences(
				"geeksoftpay", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(SERVER_DATA, data);
		// commit writes synchronously, so a read made right after it sees the new value.
		editor.commit();
	}

	public static String getSharePreferencesData(Activity activity) {
		SharedPreferences sharedPreferences = activity.getSharedPreferences(
				"geeksoftpay", Context.MODE_PRIVATE);
		return sharedPreferences.getString(SERVER_DATA, null);
	}

	public static void setPurchasedataToLocal(Activity activity, JSONObject data) {
		// A null record is ignored and nothing is written.
		if (null != data) {
			JSONArray dataObj = null;
			String payData = getSharePreferencesData(activity);
			try {
				if (payData == null) {
					dataObj = new JSONArray();
				} else {
					dataObj = new JSONArray(payData);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				// unreadable stored data: start a fresh list
				dataObj = new JSONArray();
			}
			dataObj.put(data);
			setSharePreferencesData(activity, dataObj.toString());
		}
	}

}
