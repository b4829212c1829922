/*
 * Plain holder for a payment of the given type: a string array, a consumable flag, an int icon and
 * a manifest string, set by the constructor or the setters.
 */
package com.pay.geeksoftpay.entity;

public class GeekFortumo {

	private String type;
	private String[] allinfo;
	private boolean consumable;
	private int icon;
	private String manifest;

	public GeekFortumo() {
	}

	/**
	 * The array is stored by reference, not copied, so later changes the caller makes to its
	 * elements show through getAllinfo, and changes made through getAllinfo reach the caller.
	 */
	public GeekFortumo(String type, String[] allinfo, boolean consumable,
			int icon, String manifest) {
		super();
		this.type = type;
		this.allinfo = allinfo;
		this.consumable = consumable;
		this.icon = icon;
		this.manifest = manifest;
	}

	public String[] getAllinfo() {
		return allinfo;
	}

	public int getIcon() {
		return icon;
	}

	public String getManifest() {
		return manifest;
	}

	public String getType() {
		return type;
	}

	public boolean isConsumable() {
		return consumable;
	}

	public void setAllinfo(String[] allinfo) {
		this.allinfo = allinfo;
	}

	public void setConsumable(boolean consumable) {
		this.consumable = consumable;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public void setManifest(String manifest) {
		this.manifest = manifest;
	}

	public void setType(String type) {
		this.type = type;
	}

}
