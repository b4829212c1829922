/*
 * When the broadcast arrives, reloads week and time_period from the user preferences, clears the
 * sticker list and drops the adapter. It rebuilds the main stickers if category 0 is showing, then
 * pushes the new week and period to the weeks view. Missing preferences read as week 1 and period
 * 0.
 */
package com.drareto.drareto.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WeekReceiver extends BroadcastReceiver {
    final MainActivity activity;

    public WeekReceiver(MainActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        this.activity.week = this.activity.userPrefs.getInt("week", 1);
        this.activity.timePeriod = this.activity.userPrefs.getLong("time_period", 0);
        this.activity.stickerAdapter = null;
        this.activity.stickers.clear();
        if (this.activity.stickerCategory == 0) {
            this.activity.showMainStickers();
        }
        this.activity.weeksView.setWeeks(String.valueOf(this.activity.week));
        this.activity.weeksView.setDays(this.activity.timePeriod);
    }
}
