package com.pay.geeksoftpay;

import android.app.Activity;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.pay.geeksoftpay.alipay.GeekAlipay;
import com.pay.geeksoftpay.amazon.GeekPayAmazon;
import com.pay.geeksoftpay.google.GeekPayGoogle;
import com.pay.geeksoftpay.paypal.GeekPayPal;
import com.pay.geeksoftpay.utils.GeekTools;
import com.pay.geeksoftpay.utils.MChannel;
import com.pay.geeksoftpay.web.GeekPayWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

/**
 * Process-wide holder of the enabled channels. The first Activity given to getInstance is kept
 * until onDestory clears the instance.
 */
public class GeekPayManager {

	private static GeekPayManager instance;

	private GeekPayWeb web;

	private GeekAlipay alipay;

	private GeekPayGoogle google;
	
	private GeekPayAmazon amazon;
	
	private GeekPayPal paypal;

	Activity mActivity;
	
	public ArrayList payBaseList;
	
	public String clientId;
	
	public static String status;
	
	private HashMap hashMap;

	/**
	 * Each new manager starts a background upload of stored purchase records.
	 */
	private GeekPayManager(Activity activity) {
		mActivity = activity;
		payBaseList = new ArrayList();
		PurchaseUploadThread p = new PurchaseUploadThread(this);
		p.start();
	}
	
	/**
	 * MChannel.init runs on every call, even when the existing instance is returned with its
	 * original Activity.
	 */
	public static GeekPayManager getInstance(Activity activity) {
		MChannel.init(activity);
		if (instance == null)
			instance = new GeekPayManager(activity);
		return instance;
	}
	
	public HashMap getHashMap() {
		if (hashMap == null) {
			hashMap = new HashMap();
		}
		return hashMap;
	}

	/**
	 * "aliweb" and "palweb" share the web channel. Returns null for an unknown type or a channel
	 * that initData did not create.
	 */
	public GeekPayBase getPayObj() {
		String payType = GeekTools.getPayType(mActivity);
		GeekPayBase geekPayObj = null;
		if ("alifast".equals(payType)) {
			geekPayObj = alipay;
		} else if ("paypal".equals(payType)) {
			geekPayObj = paypal;
		} else if ("aliweb".equals(payType) || "palweb".equals(payType)) {
			geekPayObj = web;
		} else if ("amazon".equals(payType)) {
			geekPayObj = amazon;
		} else if ("google".equals(payType)) {
			geekPayObj = google;
		}
		return geekPayObj;
	}
	
	/**
	 * isGeekPay replaces the clientId argument and stores "geekpay" as pay type. Each channel is
	 * created only if MChannel lists it. Google also needs the Play Store package installed.
	 */
	public void initData(HashMap hashMap, String clientId, BasePurchasingObserver basePurchasingObserver, boolean isGeekPay) {
		if (isGeekPay) {
			GeekTools.setSharePreferencesPay(mActivity, "geekpay");
			clientId = GeekTools.getPayPalSDKclientId();
		}
		if(MChannel.includePayType("alipaysdk")){
			GkPayBase gkPayBase = (GkPayBase) hashMap.get("alipaysdk");
			alipay = GeekAlipay.getInstance(mActivity, gkPayBase);
			payBaseList.add(alipay);
		}
		// The web channel is created only for zh or en as the default language; otherwise web
		// stays null.
		if(MChannel.includePayType("web") && "zh".equals(Locale.getDefault().getLanguage())){	
			GkPayBase gkPayBase = (GkPayBase) hashMap.get("web");
			web = GeekPayWeb.getInstance(mActivity, gkPayBase);
			payBaseList.add(web);	
		}
		if(MChannel.includePayType("web") && "en".equals(Locale.getDefault().getLanguage())){	
			GkPayBase gkPayBase = (GkPayBase) hashMap.get("web");
			web = GeekPayWeb.getInstance(mActivity, gkPayBase);
			payBaseList.add(web);	
		}
		if(MChannel.includePayType("amazon")){
			amazon = GeekPayAmazon.getInstance(mActivity, basePurchasingObserver);
			payBaseList.add(amazon);
		}
		if(MChannel.includePayType("google") && GeekTools.isPackageInstalled(
				"com.android.vending", mActivity.getPackageManager())){
			google = GeekPayGoogle.getInstance((GkPayBase)hashMap.get("google"));
			payBaseList.add(google);
		}
		if(MChannel.includePayType("paypalsdk")){
			paypal = GeekPayPal.getInstance(clientId, (GkPayBase)hashMap.get("paypalsdk"));
			payBaseList.add(paypal);
		}
	}
	

	public void onDestory(){
		// Marking the key status "fail" makes the next validateApiKey check again. The stored pay
		// type is cleared before channels are destroyed.
		status = "fail";
		GeekTools.setSharePreferencesPay(mActivity, "");
		GeekTools.setSharePreferencesApiKeyStatus(mActivity, status);
		if(payBaseList != null && payBaseList.size() > 0){
			for(Iterator iterator = payBaseList.iterator(); iterator.hasNext();){
				GeekPayBase gp = (GeekPayBase)iterator.next();
				gp.onDestory();
			}
		}
		instance = null;
	}
	
	public void validateApiKey(String key, String url) {
		status = GeekTools.getSharePreferencesApiKeyStatus(mActivity);
		// The validation thread starts only when the stored status is not "success".
		if(!"success".equals(status)){
			ApiKeyValidationThread validateThread = new ApiKeyValidationThread(this, key, url);
			validateThread.start();
		}
	}
}
