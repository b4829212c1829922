/*
 * Holds the payment-type keys as string constants; GeekDialog matches them against a
 * caller-supplied list of types and saves the chosen one to shared preferences.
 */
package com.pay.geeksoftpay.utils;

public class Consts {
	public static final String PAY_ALIFAST = "alifast";
	public static final String PAY_ONEMOBILE = "onemobile";
	public static final String PAY_FORTUMO = "fortumo";
	public static final String PAY_GOOGLE = "google";
	public static final String PAY_PAYPAL = "paypal";
	public static final String PAY_ALIWEB = "aliweb";
	public static final String PAY_AMAZON = "amazon";
	public static final String PAY_PALWEB = "palweb";
	public static final String PAY_ALIPALWEB = "alipalweb";

}
