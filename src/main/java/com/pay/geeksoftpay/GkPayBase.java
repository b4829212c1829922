package com.pay.geeksoftpay;

import android.content.Intent;
import android.webkit.WebView;

/**
 * Hooks with empty default bodies for channels to override. getAllPayInfo returns null unless
 * overridden.
 */
public class GkPayBase {
	public void initData() {
		
	}
	public void afterSuccessful(){
	}
	public void afterFail(){
	}
	public void showException(){
	}
	public void failPay() {
	}
		/**
	     * Pay geek pay.
	     *
	     * @param webView the web view
	     */
	    public void pay(WebView webView) {		
		}
	
	public void supportInapp() {
	}
	 public void supportSubs() {
	}
	 public void afterPay(int requestCode, int resultCode, Intent data) {
	}
	 public Object getAllPayInfo() {
		 return null;	
	 }
}
