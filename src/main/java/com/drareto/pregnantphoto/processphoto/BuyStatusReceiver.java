/*
 * Receives a broadcast carrying an "isBuy" flag and stores it in the "paymentInfo" preferences.
 * When the activity shows main stickers (stickerType 0), it also rebuilds the selected sticker as
 * a WeekTreeView for the current pregnancy week and refreshes the list.
 */
package com.drareto.pregnantphoto.processphoto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drareto.pregnantphoto.stickers.WeekTreeView;

public class BuyStatusReceiver extends BroadcastReceiver {
	final BKPregnantProcessPhotoActivity activity;

	public BuyStatusReceiver(BKPregnantProcessPhotoActivity a) {
		activity = a;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		boolean isBuy = intent.getBooleanExtra("isBuy", false);
		// commit writes synchronously, so a later read of "isBuy" already sees the new value.
		activity.getSharedPreferences("paymentInfo", 0).edit()
				.putBoolean("isBuy", isBuy).commit();
		if (activity.stickerType == 0) {
			WeekTreeView wtv = new WeekTreeView(activity,
					activity.pregnancyWeek, isBuy);
			// Replaces the entry at selectedIndex, so that index must be valid in mainStickers.
			activity.mainStickers.set(activity.selectedIndex, wtv);
			activity.mainAdapter.notifyDataSetChanged();
		}

	}
}
