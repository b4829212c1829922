/*
 * Runs on SaveTestImageTask's handler thread and gives the scanned Uri and path to the task's
 * callback, already checked non-null by ScanTestImageListener.
 */
package com.drareto.pregnantphoto.processphoto;

import android.net.Uri;

class ScanTestImageRunnable implements Runnable {
	final ScanTestImageListener listener;
	private final Uri uri;
	private final String filepath;

	ScanTestImageRunnable(ScanTestImageListener l, Uri uri, String filepath) {
		listener = l;
		this.uri = uri;
		this.filepath = filepath;
	}

	@Override
	public void run() {
		listener.task.callback.onSaveComplete(uri, filepath);
	}
}
