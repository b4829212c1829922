/*
 * Main-screen message handler: a message with what == 1 adds a new PeriodInfoView built from the
 * user preferences to viewLayout, and any other message is ignored.
 */
package com.drareto.drareto.activity;

import android.os.Handler;
import android.os.Message;

import com.drareto.pregnantphoto.stickers.PeriodInfoView;

class StickerAddHandler extends Handler {
    final MainActivity activity;

    StickerAddHandler(MainActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.activity.viewLayout.addView(new PeriodInfoView(this.activity, this.activity.userPrefs));
                break;
            default:
                break;
        }
    }
}
