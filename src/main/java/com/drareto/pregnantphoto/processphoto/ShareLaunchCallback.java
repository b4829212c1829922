/*
 * Save callback for sharing. It hides the loading dialog, puts the saved file path into the
 * prepared intent as "path", and starts it. The share activity reads that "path" extra.
 */
package com.drareto.pregnantphoto.processphoto;

import android.content.Intent;
import android.net.Uri;

import com.drareto.tools.AppUtils;

class ShareLaunchCallback implements OnSaveCompleteListener {
	private final Intent intent;
	final BKPregnantProcessPhotoActivity activity;

	ShareLaunchCallback(BKPregnantProcessPhotoActivity a, Intent intent) {
		activity = a;
		this.intent = intent;
	}

	public void onSaveComplete(Uri uri, String filepath) {
		AppUtils.dismissLoadingDialog(activity);
		intent.putExtra("path", filepath);
		activity.startActivity(intent);
	}
}
