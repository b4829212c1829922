/*
 * Holds the inputs for one in-app purchase, which GeekPayGoogle.pay reads from the base's
 * getAllPayInfo: inappOrsubs is passed as the product type to getBuyIntent, payloadStr as the
 * payload, and resultCode as the request code for startIntentSenderForResult.
 */
package com.pay.geeksoftpay.entity;

public class GeekGoogle {

	private String type;
	private String itemId;
	private String goodsName;
	private double goodsPrice;
	private String inappOrsubs;
	private String payloadStr;
	private int resultCode;

	public GeekGoogle() {

	}

	/**
	 * goodsName and goodsPrice are not set here: they stay null and 0.0 unless their setters are
	 * used, and pay copies them as they are into the values afterPay later sends.
	 */
	public GeekGoogle(String type, String itemId, String inappOrsubs,
			String payloadStr, int resultCode) {
		super();
		this.type = type;
		this.itemId = itemId;
		this.inappOrsubs = inappOrsubs;
		this.payloadStr = payloadStr;
		this.resultCode = resultCode;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public double getGoodsPrice() {
		return goodsPrice;
	}

	public String getInappOrsubs() {
		return inappOrsubs;
	}

	public String getItemId() {
		return itemId;
	}

	public String getPayloadStr() {
		return payloadStr;
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getType() {
		return type;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setGoodsPrice(double goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public void setInappOrsubs(String inappOrsubs) {
		this.inappOrsubs = inappOrsubs;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setPayloadStr(String payloadStr) {
		this.payloadStr = payloadStr;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public void setType(String type) {
		this.type = type;
	}

}
