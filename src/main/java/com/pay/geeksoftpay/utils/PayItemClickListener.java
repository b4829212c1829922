/*
 * Handles a tap on a pay-method row. It marks the tapped row as selected in GeekDialog's shared
 * icon list, passes the lists to the shared adapter, and switches to the chosen pay type with web
 * pay turned off.
 */
package com.pay.geeksoftpay.utils;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.pay.geeksoftpay.R;

final class PayItemClickListener implements AdapterView.OnItemClickListener {

	private final Activity activity;
	private final String[] names;
	private final double[] prices;

	PayItemClickListener(Activity activity, String[] names, double[] prices) {
		this.activity = activity;
		this.names = names;
		this.prices = prices;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
								  int position, long id) {

		// Every entry is rewritten, so the tapped row is the only one showing the yes icon.
		for (int i = 0; i < GeekDialog.selectIcons.size(); i++) {
			if (i == position) {
				GeekDialog.selectIcons.set(i, R.drawable.icon_select_yes);
			} else {
				GeekDialog.selectIcons.set(i, R.drawable.icon_select_no);
			}
		}
		GeekDialog.adapter.setOnchangeData(GeekDialog.selectIcons,
				GeekDialog.payIcons);

		int imageId = GeekDialog
				.getImageId((Integer) GeekDialog.payIcons.get(position));
		GeekDialog.useWebPay = false;
		GeekDialog.selectPayType(activity, names, prices, imageId);
	}

}
