/*
 * Handles a dialog button by opening the activity's buy dialog and then dismissing the clicked
 * dialog, whichever button was pressed.
 */
package com.drareto.pregnantphoto.processphoto;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final BKPregnantProcessPhotoActivity activity;

	DismissDialogListener(BKPregnantProcessPhotoActivity a) {
		activity = a;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.showBuyDialog();
		dialog.dismiss();
	}
}
