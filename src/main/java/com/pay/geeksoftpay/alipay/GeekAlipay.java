package com.pay.geeksoftpay.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.pay.geeksoftpay.GeekPayBase;
import com.pay.geeksoftpay.GkPayBase;
import com.pay.geeksoftpay.encoder.BASE64Decoder;
import com.pay.geeksoftpay.encoder.BASE64Encoder;
import com.pay.geeksoftpay.entity.GeekAli;
import com.pay.geeksoftpay.utils.GeekTools;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Set;

/**
 * 支付宝快捷支付: signs the order from the callback's GeekAli and hands it to AliPayTask.
 */
public class GeekAlipay extends GeekPayBase {
	static Activity mActivity;
	static Handler mHandler;
	static GkPayBase mCallback;

	private static GeekAlipay instance;

	public static GeekAlipay getInstance(Activity activity, GkPayBase callback) {
		mActivity = activity;
		mCallback = callback;
		if (instance == null) {
			// made on the UI thread, where initData runs
			mHandler = new Handler(activity.getMainLooper());
			instance = new GeekAlipay();
		}
		return instance;
	}

	@Override
	public void pay(String goodsId) {
		GeekAli ali = (GeekAli) mCallback.getAllPayInfo();
		boolean geekpay = "geekpay".equals(GeekTools.getSharePreferencesPay(mActivity));
		String partner = geekpay ? GeekTools.getKeysPARTNER() : ali.getPartnerKey();
		String seller = geekpay ? GeekTools.getKeysSELLER() : ali.getSellerKey();
		String privateKey = geekpay ? GeekTools.getKeysPRIVATE() : ali.getPrivateKey();
		String order = "partner=\"" + partner + "\"&seller=\"" + seller
				+ "\"&out_trade_no=\"" + ali.getOrderId() + "\"&subject=\""
				+ ali.getGoodsName() + "\"&body=\"" + ali.getGoodsboby()
				+ "\"&total_fee=\"" + ali.getGoodsPrice() + "\"&notify_url=\""
				+ ali.getNotify_url() + "\"";
		String payInfo = order + "&sign=\"" + sign(order, privateKey)
				+ "\"&sign_type=\"RSA\"";
		new AliPayTask(this, payInfo, ali.getOrderId(), ali.getGoodsName(),
				ali.getGoodsPrice()).start();
	}

	/** RSA-SHA1 signature of the order, URL-encoded; empty when the key can't sign. */
	private static String sign(String content, String privateKey) {
		try {
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(new BASE64Decoder().decodeBuffer(privateKey))));
			signature.update(content.getBytes("UTF-8"));
			return URLEncoder.encode(new BASE64Encoder().encode(signature.sign()).replace("\n", ""), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public void ItemDataRequest(Set<String> skus) {
	}

	@Override
	public void PurchaseUpdatesRequest() {
	}

	@Override
	public String GetUserIdRequest() {
		return null;
	}

	@Override
	public void registerObserver(BasePurchasingObserver o) {
	}

	@Override
	public int requestConsumePurchase(String purchaseToken) {
		return 0;
	}

	@Override
	public void onDestory() {
		instance = null;
	}

	@Override
	public Object[] queryPurchaseDataList(String type, String continueToken) {
		return null;
	}

	@Override
	public void afterPay(int requestCode, int resultCode, Intent data) {
	}

}
