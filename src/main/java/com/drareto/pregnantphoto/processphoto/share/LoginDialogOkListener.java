/*
 * Positive button of the login prompt. It shows the login view; onSuccess or onResume later moves
 * on to the editor.
 */
package com.drareto.pregnantphoto.processphoto.share;

import android.content.DialogInterface;

class LoginDialogOkListener implements DialogInterface.OnClickListener {
	final BKPregnantPhotoShareActivity activity;

	LoginDialogOkListener(BKPregnantPhotoShareActivity a) {
		activity = a;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.landView.show();
	}
}
