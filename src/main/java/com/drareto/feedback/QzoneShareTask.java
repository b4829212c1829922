/*
 * Runs one Qzone share through the static ShareHelper.tencentClient and sends the outcome, through
 * QzoneShareListener, to the given Handler.
 */
package com.drareto.feedback;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

class QzoneShareTask implements Runnable {

    private final Activity activity;
    private final Bundle bundle;
    private final Handler handler;

    QzoneShareTask(Activity activity, Bundle bundle, Handler handler) {
        this.activity = activity;
        this.bundle = bundle;
        this.handler = handler;
    }

    @Override
    public void run() {
        // tencentClient stays null until ShareHelper.initTencent runs, so that call must come
        // first.
        ShareHelper.tencentClient.shareToQzone(activity, bundle, new QzoneShareListener(this, handler));
    }
}
