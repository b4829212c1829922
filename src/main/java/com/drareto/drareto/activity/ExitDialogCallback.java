/*
 * Dialog click handler for the main screen: button 1 opens the purchase dialog, other buttons do
 * nothing, and the result is always 0.
 */
package com.drareto.drareto.activity;

import android.content.DialogInterface;

import com.drareto.customviews.DialogClickCallback;

class ExitDialogCallback implements DialogClickCallback {
    final MainActivity activity;

    ExitDialogCallback(MainActivity activity) {
        this.activity = activity;
    }

    public int onDialogClick(DialogInterface.OnClickListener listener, int which) {
        if (which == 1) {
            this.activity.showPurchaseDialog();
        }
        return 0;
    }
}
