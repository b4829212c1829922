package com.drareto.customviews;

import android.os.Handler;
import android.os.Message;

/**
 * process update time message
 */
class WeekTextHandler extends Handler {
    final BKPregnatWeeks weeks;
    WeekTextHandler(BKPregnatWeeks this$0) {
        super();
        weeks = this$0;
    }

    @Override
    public void handleMessage(Message msg) {
        weeks.timeTextView.setText((String)msg.obj);
    }
}
