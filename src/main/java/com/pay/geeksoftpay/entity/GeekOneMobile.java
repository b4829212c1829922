/*
 * Plain holder for an item of the given type: item id, goods name and price, with getters and
 * setters only.
 */
package com.pay.geeksoftpay.entity;

public class GeekOneMobile {

	private String type;
	private String itemId;
	private String goodsName;
	/**
	 * Price is an int, unlike the float or double prices of the other holders, so fractional
	 * amounts cannot be stored here.
	 */
	private int price;

	public GeekOneMobile() {
	}

	public GeekOneMobile(String type, String itemId, String goodsName, int price) {
		super();
		this.type = type;
		this.itemId = itemId;
		this.goodsName = goodsName;
		this.price = price;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getItemId() {
		return itemId;
	}

	public int getPrice() {
		return price;
	}

	public String getType() {
		return type;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setType(String type) {
		this.type = type;
	}

}
