/*
 * Stores the broadcast purchase flag in the paymentInfo preferences; a missing isBuy extra counts
 * as false. While sticker category 0 is showing, it also rebuilds the week-tree sticker with that
 * flag at list position 3 and refreshes the adapter.
 */
package com.drareto.drareto.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drareto.pregnantphoto.stickers.WeekTreeView;

public class PaymentReceiver extends BroadcastReceiver {
    final MainActivity activity;

    public PaymentReceiver(MainActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        boolean isBuy = intent.getBooleanExtra("isBuy", false);
        this.activity.getSharedPreferences("paymentInfo", 0).edit().putBoolean("isBuy", isBuy).commit();
        if (this.activity.stickerCategory == 0) {
            WeekTreeView weekTree = new WeekTreeView(this.activity, this.activity.week, isBuy);
            this.activity.stickers.set(3, weekTree);
            this.activity.stickerAdapter.notifyDataSetChanged();
        }
    }
}
