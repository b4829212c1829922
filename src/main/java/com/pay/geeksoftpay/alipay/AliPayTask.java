/*
 * Runs one Alipay payment on its own thread. It hands payInfo to the SDK and parses the returned
 * string. On success it reports the order to the server, then posts a success or failure notifier
 * to the UI thread.
 */
package com.pay.geeksoftpay.alipay;

import com.alipay.android.app.sdk.AliPay;
import com.pay.geeksoftpay.networkutil.NetworkUtil;

/**
 * 支付的异步任务
 * 
 */
final class AliPayTask extends Thread {
	private final String payInfo;
	private final String orderId;
	private final String goodsName;
	private final float price;

	AliPayTask(GeekAlipay geekAlipay, String payInfo, String goodOrderId,
			String goodName, float fee) {
		this.payInfo = payInfo;
		this.orderId = goodOrderId;
		this.goodsName = goodName;
		this.price = fee;
	}

	@Override
	public final void run() {
		// 调用支付接口
		AliPay alipay = new AliPay(GeekAlipay.mActivity, GeekAlipay.mHandler);
		String result = alipay.pay(payInfo);
		AliPayResult payResult = new AliPayResult(result);

		// 解析结果
		payResult.parseResult();

		// Only this exact status text counts as success; any other value, including null, takes
		// the failure path.
		if ("操作成功(9000)".equals(payResult.resultStatus)) {
			// 将支付成功情况告知后台
			NetworkUtil.sendToGeekServer(GeekAlipay.mActivity, orderId, goodsName, price,
					"alipaysdk", "RMB", "", "", 0, "", 0L);
			GeekAlipay.mActivity.runOnUiThread(new AliPaySuccessNotifier(this));
		} else {
			GeekAlipay.mActivity.runOnUiThread(new AliPayFailNotifier(this));
		}

	}
}
