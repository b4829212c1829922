/*
 * Runs on the save task's handler thread and passes the scanned Uri and path to the task's
 * callback, which MediaScanListener checked is non-null.
 */
package com.drareto.pregnantphoto.processphoto;

import android.net.Uri;

class ScanResultRunnable implements Runnable {
	final MediaScanListener listener;
	private final Uri uri;
	private final String filepath;

	ScanResultRunnable(MediaScanListener l, Uri uri, String filepath) {
		listener = l;
		this.uri = uri;
		this.filepath = filepath;
	}

	@Override
	public void run() {
		listener.task.callback.onSaveComplete(uri, filepath);
	}
}
