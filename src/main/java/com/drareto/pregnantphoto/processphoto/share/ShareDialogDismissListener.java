/*
 * Cancel button of the wechat target dialog. It only dismisses the dialog, so shareChannel stays
 * set and the editor stays closed.
 */
package com.drareto.pregnantphoto.processphoto.share;

import android.content.DialogInterface;

class ShareDialogDismissListener implements DialogInterface.OnClickListener {
	final BKPregnantPhotoShareActivity activity;

	ShareDialogDismissListener(BKPregnantPhotoShareActivity a) {
		activity = a;
	}

	public void onClick(DialogInterface dialog, int button) {
		dialog.dismiss();
	}
}
