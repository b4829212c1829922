/*
 * Item handler of the wechat target dialog. It dismisses the dialog, opens the editor, slides the
 * share panel out, and stores the chosen item (0 for share_wx_tofriend, 1 for share_wx_tocircle)
 * as selectedIndex.
 */
package com.drareto.pregnantphoto.processphoto.share;

import android.content.DialogInterface;
import android.view.View;

class ShareOptionDialogListener implements DialogInterface.OnClickListener {
	final BKPregnantPhotoShareActivity activity;

	ShareOptionDialogListener(BKPregnantPhotoShareActivity a) {
		activity = a;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.editView.show();
		activity.parentLayout.setVisibility(View.GONE);
		activity.parentLayout.setAnimation(activity.slideOutAnimation);
		activity.slideOutAnimation.start();
		activity.selectedIndex = which;
	}
}
