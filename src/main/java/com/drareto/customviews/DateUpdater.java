/*
 * Loops on the thread that runs it. Each pass formats the current time with the owner's date
 * format and sends it to the owner's handler as message 100, then waits one second. An interrupt
 * ends the loop.
 */
package com.drareto.customviews;

import android.os.Message;

import java.util.Date;

/**
 * posts the formatted current time to the handler every second.
 */

class DateUpdater implements Runnable {
    final BKPregnatWeeks weeks;
    DateUpdater(BKPregnatWeeks weeks) {
        this.weeks = weeks;
    }

    @Override
    public void run() {
        try {
            while (true) {
                String timeString = weeks.dateFormat.format(new Date());
                Message msg = weeks.handler.obtainMessage(100, timeString);
                weeks.handler.sendMessage(msg);
                Thread.sleep(1000);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
