package com.pay.geeksoftpay;

import android.app.Activity;
import android.app.Dialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.security.MessageDigest;

public class PayActivity extends Activity {

	private GeekPayManager payManager;

	public RelativeLayout payActivityLayout;

	public static WebView mWebView;

	private GeekPayBase payObj;

	public static String GOODS_ID = "";
	private ClosePayActivityReceiver closeReceiver;

	public static Dialog pb;
	
	/**
	 * Hex MD5 of the string's bytes in the default charset. Each byte gives two lowercase hex
	 * digits, so the result has 32 characters. Returns null if the digest cannot be created.
	 */
	public static final String md5(final String s) {
		 
		
		try {
			// Create MD5 Hash
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			
			// 计算出摘要
			byte[] input = s.getBytes();
			
			messageDigest.update(input);
			
			// 唯一内容的md5
			byte[] digest = messageDigest.digest();
			int j = digest.length;
			
			// "000102030405060708090a0b0c0d0e0f"
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < j; i++) {
				// Masking turns a byte of -1 into 255, giving "ff" rather than a sign-extended
				// value.
				int k = digest[i] & 0xff; // 使输入的字节为正
				String hexString = Integer.toHexString(k);
				// 00000000 -->> get 00
				if (hexString.length() == 1) {
					hexString = "0" + hexString;
				}
				buffer.append(hexString);
			}
			
			return buffer.toString();
			
		} catch (Exception e) {
		}
		
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.pay_activity_layout);
		
		// Static non-cancelable dialog, reachable without this activity instance.
		pb = new Dialog(PayActivity.this, R.style.dialog);  
		//把布局文件转化成View对象     
		View dialogView = View.inflate(PayActivity.this, R.layout.activity_dialog, null);  
		//设置自定义dialog   
		pb.setCancelable(false);
		pb.setContentView(dialogView); 

		mWebView = (WebView) this.findViewById(R.id.webView);

		payManager = GeekPayManager.getInstance(this);

		payObj = payManager.getPayObj();

		// Payment starts as soon as the activity is created, using the channel for the stored pay
		// type.
		payObj.pay("");
		
		// Receiver for the "closePayActivity" broadcast; it is unregistered in onDestroy.
		closeReceiver = new ClosePayActivityReceiver(this);

		IntentFilter actionFilter = new IntentFilter();

		actionFilter.addAction("closePayActivity");

		registerReceiver(closeReceiver, actionFilter);

	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(closeReceiver);
	}
	
	
}
