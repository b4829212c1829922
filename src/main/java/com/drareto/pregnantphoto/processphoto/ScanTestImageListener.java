/*
 * Media-scanner completion hook for SaveTestImageTask. When a callback exists, it posts the result
 * to the task's handler so the callback runs on that thread.
 */
package com.drareto.pregnantphoto.processphoto;

import android.media.MediaScannerConnection;
import android.net.Uri;

class ScanTestImageListener implements MediaScannerConnection.OnScanCompletedListener {
	final SaveTestImageTask task;

	ScanTestImageListener(SaveTestImageTask t) {
		task = t;
	}

	@Override
	public void onScanCompleted(final String filepath, final Uri uri) {
		if (task.callback != null) {
			task.handler.post(new ScanTestImageRunnable(this, uri, filepath));
		}
	}
}
