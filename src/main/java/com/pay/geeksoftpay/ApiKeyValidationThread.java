package com.pay.geeksoftpay;

import com.pay.geeksoftpay.networkutil.NetworkUtil;
import com.pay.geeksoftpay.utils.GeekTools;

import org.json.JSONObject;

/**
 * Asks the pay server to accept the api key. Only an accepted key ("Status" "200", with its
 * "SecretKey") sets the status "success" and stores it with the key and secret; any other reply,
 * or none, leaves the status as it is.
 */
final class ApiKeyValidationThread extends Thread {

	private final GeekPayManager manager;
	private final String key;
	private final String url;

	ApiKeyValidationThread(GeekPayManager manager, String key, String url) {
		this.manager = manager;
		this.key = key;
		this.url = url;
	}

	@Override
	public final void run() {
		try {
			JSONObject request = new JSONObject();
			request.put("ApiKey", key);
			JSONObject reply = NetworkUtil.postJsonThenGetResultJson(url, null,
					request, false);
			if (reply != null && "200".equals(reply.optString("Status"))) {
				GeekTools.setSharePreferencesApiKeyAndSecretKey(manager.mActivity,
						key, reply.getString("SecretKey"));
				GeekTools.setSharePreferencesApiKeyStatus(manager.mActivity, "success");
				GeekPayManager.status = "success";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
