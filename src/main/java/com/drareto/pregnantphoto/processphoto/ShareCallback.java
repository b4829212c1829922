/*
 * Save-complete callback for the album flow. It closes the loading dialog, puts the saved file
 * path under the "path" extra of the prepared share intent, and starts that intent.
 */
package com.drareto.pregnantphoto.processphoto;

import android.content.Intent;
import android.net.Uri;

import com.drareto.tools.AppUtils;

class ShareCallback implements OnSaveCompleteListener {
	final BKPregnantProcessPhotoActivity activity;
	private final Intent shareIntent;

	ShareCallback(
			BKPregnantProcessPhotoActivity bkPregnantProcessPhotoActivity,
			Intent shareIntent) {
		this.activity = bkPregnantProcessPhotoActivity ;
		this.shareIntent = shareIntent;
	}

	@Override
	public void onSaveComplete(Uri uri, String path) {
		AppUtils.dismissLoadingDialog(activity);
		shareIntent.putExtra("path", path);
		activity.startActivity(shareIntent);
	}
}
