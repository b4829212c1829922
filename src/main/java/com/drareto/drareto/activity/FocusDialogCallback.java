/*
 * Dialog click handler for the touch listener's locked-sticker prompt. Button 1 opens the main
 * screen's purchase dialog through the listener's activity, other buttons do nothing, and the
 * result is always 0.
 */
package com.drareto.drareto.activity;

import android.content.DialogInterface;

import com.drareto.customviews.DialogClickCallback;

class FocusDialogCallback implements DialogClickCallback {
    final FocusTouchListener touchListener;

    FocusDialogCallback(FocusTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public int onDialogClick(DialogInterface.OnClickListener listener, int which) {
        if (which == 1) {
            this.touchListener.activity.showPurchaseDialog();
        }
        return 0;
    }
}
