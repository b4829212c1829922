/*
 * Handles the single positive button of a ConfirmDialog: it dismisses the dialog first, then
 * reports position 1 to the dialog's callback.
 */
package com.drareto.customviews;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener{

	final ConfirmDialog confirmDialog;

	ConfirmClickListener(ConfirmDialog confirmdialog) {
		confirmDialog = confirmdialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();// 点击之后关闭对话框
		confirmDialog.callback.onDialogClick(this,1);
	}
	
}
