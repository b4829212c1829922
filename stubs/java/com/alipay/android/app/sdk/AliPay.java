// Stand-in for the old Alipay SDK's AliPay (Alipay's SDK jar; the registries serve only its newer, different API).
// Billing stand-in: there is no wallet here, so every payment answers "user cancelled" (6001), i.e. unpaid.
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {

	public AliPay(Activity activity, Handler handler) {
	}

	/** Blocking call, made off the main thread; answers in the SDK's resultStatus={..};memo={..};result={..} form. */
	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
