/*
 * Negative button of the login prompt. It does nothing itself, so the dialog's default dismissal
 * is the only effect.
 */
package com.drareto.pregnantphoto.processphoto.share;

import android.content.DialogInterface;

class LoginDialogCancelListener implements DialogInterface.OnClickListener {
	final BKPregnantPhotoShareActivity activity;

	LoginDialogCancelListener(BKPregnantPhotoShareActivity a) {
		activity = a;
	}

	public void onClick(DialogInterface dialog, int which) {

	}
}
