/*
 * Plain holder for a payment of the given type: order id, price, moneyType, goods name and
 * receiving mail address. Fields are set through the full constructor or the setters, with no
 * validation of any field.
 */
package com.pay.geeksoftpay.entity;

public class GeekPal {

	private String type;
	private String orderId;
	/**
	 * Float price: a double such as 9.99 must be cast, and reads back as about 9.9899997711 once
	 * widened to double.
	 */
	private float goodsPrice;
	private String moneyType;
	private String goodsName;
	private String receiveMail;

	public GeekPal() {

	}

	public GeekPal(String type, String orderId, float goodsPrice,
			String moneyType, String goodsName, String receiveMail) {
		super();
		this.type = type;
		this.orderId = orderId;
		this.goodsPrice = goodsPrice;
		this.moneyType = moneyType;
		this.goodsName = goodsName;
		this.receiveMail = receiveMail;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public float getGoodsPrice() {
		return goodsPrice;
	}

	public String getMoneyType() {
		return moneyType;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getReceiveMail() {
		return receiveMail;
	}

	public String getType() {
		return type;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setGoodsPrice(float goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public void setMoneyType(String moneyType) {
		this.moneyType = moneyType;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setReceiveMail(String receiveMail) {
		this.receiveMail = receiveMail;
	}

	public void setType(String type) {
		this.type = type;
	}

}
