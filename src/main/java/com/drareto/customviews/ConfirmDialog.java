package com.drareto.customviews;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class ConfirmDialog {
    Dialog dialog;
    DialogClickCallback callback;

    /**
     * Shows the dialog at once but keeps it only in a local variable. The dialog field stays null,
     * so show does nothing for this form.
     */
    public ConfirmDialog(Context context, DialogClickCallback callback, String title, String message, String confirm) {
        this.callback = callback;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton(confirm, new ConfirmClickListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Builds the dialog without showing it, so show must be called. Neutral reports position 0
     * and positive reports 1.
     */
    public ConfirmDialog(Context context, String title, String message, String neutral, String positive, DialogClickCallback callback) {
        this.callback = callback;
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNeutralButton(neutral, new NeutralClickListener(this))
                .setPositiveButton(positive, new PositiveClickListener(this))
                .create();

    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

}
