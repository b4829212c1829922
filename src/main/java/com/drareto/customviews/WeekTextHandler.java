/*
 * Shows each message's String object in the owner's time text view, on the thread whose looper was
 * current when the handler was made.
 */
package com.drareto.customviews;

import android.os.Handler;
import android.os.Message;

/**
 * process update time message
 */
class WeekTextHandler extends Handler {
    final BKPregnatWeeks weeks;
    WeekTextHandler(BKPregnatWeeks weeks) {
        super();
        this.weeks = weeks;
    }

    @Override
    public void handleMessage(Message msg) {
        weeks.timeTextView.setText((String)msg.obj);
    }
}
