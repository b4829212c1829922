/*
 * Neutral-button handler for the locked-sticker dialog; it only dismisses the dialog and never
 * uses the stored activity.
 */
package com.drareto.pregnantphoto.processphoto;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final BKPregnantProcessPhotoActivity activity ;
	
	CancelDialogListener(BKPregnantProcessPhotoActivity bkPregnantProcessPhotoActivity) {
		this.activity = bkPregnantProcessPhotoActivity ;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
