/*
 * Worker-thread body that posts the text and the shared image with the stored access token through
 * ShareHelper.postTopic, reporting to the activity's messageHandler.
 */
package com.drareto.pregnantphoto.processphoto.share;

import com.drareto.feedback.ShareHelper;

class ShareRunnable implements Runnable {
	final BKPregnantPhotoShareActivity activity;
	private final String text;
	ShareRunnable(BKPregnantPhotoShareActivity a, String text) {
		activity = a;
		this.text = text;
	}

	@Override
	public void run() {
		ShareHelper.postTopic(activity.prefs.getString(
				"access_token", ""),text,activity.filePath,activity.messageHandler);
	}
}
