/*
 * Holds the data for one payment of a given type: order id, goods name, price and body, the notify
 * and return URLs, and partner, seller, private and public key strings. Values are only stored and
 * returned through constructors and accessors, with no checks, so null or empty strings are kept
 * as given.
 */
package com.pay.geeksoftpay.entity;

public class GeekAli {

	private String type;
	private String orderId;
	private String goodsName;
	/**
	 * Price is a float, unlike the double price in GeekGoogle and GeekAmazon, so a double must be
	 * cast and may lose precision; 0.1 reads back as about 0.10000000149 once widened to double.
	 */
	private float goodsPrice;
	private String goodsboby;
	private String notify_url;
	private String return_url;
	private String partnerKey;
	private String sellerKey;
	private String privateKey;
	private String publicKey;

	/**
	 * Leaves every String null and goodsPrice at 0, to be filled in through the setters.
	 */
	public GeekAli() {

	}

	/**
	 * Sets all eleven fields in parameter order; note that partnerKey and sellerKey come between
	 * return_url and privateKey.
	 */
	public GeekAli(String type, String orderId, String goodsName,
			float goodsPrice, String goodsboby, String notify_url,
			String return_url, String partnerKey, String sellerKey,
			String privateKey, String publicKey) {
		super();
		this.type = type;
		this.orderId = orderId;
		this.goodsName = goodsName;
		this.goodsPrice = goodsPrice;
		this.goodsboby = goodsboby;
		this.notify_url = notify_url;
		this.return_url = return_url;
		this.partnerKey = partnerKey;
		this.sellerKey = sellerKey;
		this.privateKey = privateKey;
		this.publicKey = publicKey;
	}

	/**
	 * For callers without partner and seller keys: both stay null, so getPartnerKey and
	 * getSellerKey return null for objects built this way.
	 */
	public GeekAli(String type, String orderId, String goodsName,
			float goodsPrice, String goodsboby, String notify_url,
			String return_url, String privateKey, String publicKey) {
		super();
		this.type = type;
		this.orderId = orderId;
		this.goodsName = goodsName;
		this.goodsPrice = goodsPrice;
		this.goodsboby = goodsboby;
		this.notify_url = notify_url;
		this.return_url = return_url;
		this.privateKey = privateKey;
		this.publicKey = publicKey;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public float getGoodsPrice() {
		return goodsPrice;
	}

	public String getGoodsboby() {
		return goodsboby;
	}

	public String getNotify_url() {
		return notify_url;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getPartnerKey() {
		return partnerKey;
	}

	public String getPrivateKey() {
		return privateKey;
	}

	public String getPublicKey() {
		return publicKey;
	}

	public String getReturn_url() {
		return return_url;
	}

	public String getSellerKey() {
		return sellerKey;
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

	public void setGoodsboby(String goodsboby) {
		this.goodsboby = goodsboby;
	}

	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setPartnerKey(String partnerKey) {
		this.partnerKey = partnerKey;
	}

	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	public void setReturn_url(String return_url) {
		this.return_url = return_url;
	}

	public void setSellerKey(String sellerKey) {
		this.sellerKey = sellerKey;
	}

	public void setType(String type) {
		this.type = type;
	}

}
