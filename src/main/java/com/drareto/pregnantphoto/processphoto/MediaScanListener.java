/*
 * Runs when the media scanner finishes a file saved by SaveBitmapTask. If the task has a callback,
 * it posts the Uri and path through the task's handler.
 */
package com.drareto.pregnantphoto.processphoto;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
	final SaveBitmapTask task;

	MediaScanListener(SaveBitmapTask t) {
		task = t;
	}

	@Override
	public void onScanCompleted(final String filepath, final Uri uri) {
		if (task.callback != null) {
			task.handler.post(new ScanResultRunnable(this, uri, filepath));
		}
	}
}
