package com.drareto.drareto.activity;

/** Asks the camera screen's handler, from a worker thread, to add the first-start date form. */
class ViewLayoutRunnable implements Runnable {
    final MainActivity activity;

    ViewLayoutRunnable(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.handler.sendEmptyMessage(1);
    }
}
