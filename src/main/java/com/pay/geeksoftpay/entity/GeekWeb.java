/*
 * Plain holder for one payment request: payType, a float price, curType, tradeno, itemname and the
 * two subscription fields, with no checks. Unlike the other holders, the kind of payment is kept
 * in payType rather than in a type field.
 */
package com.pay.geeksoftpay.entity;

public class GeekWeb {

	private String payType;
	private float goodsPrice;
	private String curType;
	private String tradeno;
	private String itemname;
	/**
	 * subscribe is an int, not a boolean, and nothing here limits its range; subscribetype is kept
	 * beside it as a separate, unchecked string.
	 */
	private int subscribe;
	private String subscribetype;

	/**
	 * Leaves the strings null and both goodsPrice and subscribe at 0, to be filled in by the
	 * setters.
	 */
	public GeekWeb() {

	}

	public GeekWeb(String payType, float goodsPrice, String curType,
			String tradeno, String itemname, int subscribe,
			String subscribetype) {
		super();
		this.payType = payType;
		this.goodsPrice = goodsPrice;
		this.curType = curType;
		this.tradeno = tradeno;
		this.itemname = itemname;
		this.subscribe = subscribe;
		this.subscribetype = subscribetype;
	}

	public String getCurType() {
		return curType;
	}

	public float getGoodsPrice() {
		return goodsPrice;
	}

	public String getItemname() {
		return itemname;
	}

	public String getPayType() {
		return payType;
	}

	public int getSubscribe() {
		return subscribe;
	}

	public String getSubscribetype() {
		return subscribetype;
	}

	public String getTradeno() {
		return tradeno;
	}

	public void setCurType(String curType) {
		this.curType = curType;
	}

	public void setGoodsPrice(float goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public void setItemname(String itemname) {
		this.itemname = itemname;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public void setSubscribe(int subscribe) {
		this.subscribe = subscribe;
	}

	public void setSubscribetype(String subscribetype) {
		this.subscribetype = subscribetype;
	}

	public void setTradeno(String tradeno) {
		this.tradeno = tradeno;
	}

}
