package com.drareto.drareto.activity;

import android.content.DialogInterface;

import com.drareto.customviews.DialogClickCallback;

class FocusDialogCallback implements DialogClickCallback {
    final FocusTouchListener focusActivity;

    FocusDialogCallback(FocusTouchListener focusActivity) {
        this.focusActivity = focusActivity;
    }

    public int register(DialogInterface.OnClickListener listener, int which) {
        if (which == 1) {
            this.focusActivity.activity.showPurchaseDialog();
        }
        return 0;
    }
}
