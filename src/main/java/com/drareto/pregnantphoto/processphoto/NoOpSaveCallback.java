/*
 * Save-complete callback that ignores the Uri and path, for saves that need no follow-up.
 */
package com.drareto.pregnantphoto.processphoto;

import android.net.Uri;

class NoOpSaveCallback implements OnSaveCompleteListener {
	final SaveGpuImageClickListener listener;

	NoOpSaveCallback(SaveGpuImageClickListener l) {
		listener = l;
	}

	@Override
	public void onSaveComplete(Uri uri, String filepath) {
	}
}
