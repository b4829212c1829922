/*
 * Handles a ConfirmDialog's positive button: it reports position 1 to the dialog's callback, then
 * dismisses the dialog.
 */
package com.drareto.customviews;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener{
	final ConfirmDialog confirmDialog;

	PositiveClickListener(ConfirmDialog confirmdialog) {
		confirmDialog = confirmdialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		confirmDialog.callback.onDialogClick(this,1);
		dialog.dismiss();// 点击之后关闭对话框
	} 
}
