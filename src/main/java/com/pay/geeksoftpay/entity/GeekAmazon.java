/*
 * Plain holder for an order of the given type: item, order id, goods name and a double price, with
 * getters and setters and no validation.
 */
package com.pay.geeksoftpay.entity;

public class GeekAmazon {

	private String type;
	private String orderId;
	private String goodsName;
	private double goodsPrice;
	private String item;

	public GeekAmazon() {

	}

	/**
	 * Sets only type and item; orderId and goodsName stay null and goodsPrice stays 0.0 until
	 * their setters are called.
	 */
	public GeekAmazon(String type, String item) {
		super();
		this.type = type;
		this.item = item;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public double getGoodsPrice() {
		return goodsPrice;
	}

	public String getItem() {
		return item;
	}

	public String getOrderId() {
		return orderId;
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

	public void setItem(String item) {
		this.item = item;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setType(String type) {
		this.type = type;
	}

}
