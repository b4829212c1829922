package com.pay.geeksoftpay;

import android.app.Activity;

/**
 * Lazily created singleton; mActivity stays null until init is called.
 */
public class ResourceManager {
	private static ResourceManager instance = null;

	private ResourceManager() {
	}

	public Activity mActivity;

	public static ResourceManager getInstance() {

		if (instance == null) {

			instance = new ResourceManager();

		}

		return instance;

	}

	public void init(Activity activity) {

		this.mActivity = activity;

	}

}
