/*
 * Handles a ConfirmDialog's neutral button: it reports position 0 to the dialog's callback, then
 * dismisses the dialog.
 */
package com.drareto.customviews;

import android.content.DialogInterface;

class NeutralClickListener implements DialogInterface.OnClickListener{
	final ConfirmDialog confirmDialog;

	NeutralClickListener(ConfirmDialog confirmdialog) {
		confirmDialog = confirmdialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		confirmDialog.callback.onDialogClick(this,0);
		dialog.dismiss();// 点击之后关闭对话框
	} 
}
