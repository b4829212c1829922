package com.pay.geeksoftpay;

import com.pay.geeksoftpay.networkutil.NetworkUtil;
import com.pay.geeksoftpay.utils.ServerAddress;
import com.pay.geeksoftpay.utils.SharePreferences;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends each stored purchase record to the server and writes back only the records not confirmed.
 */
final class PurchaseUploadThread extends Thread {
	
	private GeekPayManager manager;
	
	PurchaseUploadThread(GeekPayManager manager){
		this.manager = manager;
	}
	
	@Override
	public final void run() {
		JSONArray jsonArray;
		try {
			jsonArray = SharePreferences.getPurchasedata(manager.mActivity);
			// With nothing stored, nothing is written back.
			if(jsonArray == null || jsonArray.length() < 1) return;
			for(int i = 0;i<jsonArray.length();i++){
				if(jsonArray.optJSONObject(i) != null){
					JSONObject jsonObject = jsonArray.optJSONObject(i);
					JSONObject reply = NetworkUtil.postJsonThenGetResultJson(ServerAddress
							.getSendToPaySuccessfulAds(), null, jsonObject, false);
					// Only a "Status" of "200" removes an entry; other or missing replies keep it
					// for the next run.
					if (null != reply
							&& reply.getString("Status").equals("200")) {
						jsonArray.remove(i);
						// the next entry has moved to index i
						i--;
					}
				}
			}
			// An exception anywhere skips this write, leaving the stored list unchanged.
			SharePreferences.setSharePreferencesData(manager.mActivity,jsonArray.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
}
