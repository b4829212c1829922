/*
 * Closes the feedback page when the success dialog is answered, whichever button was pressed.
 */
package com.drareto.drareto;

import android.content.DialogInterface;

import com.drareto.customviews.DialogClickCallback;

class FinishDialogCallback implements DialogClickCallback{
	
	final FeedbackHandler handler;
	private final BKPregnantFeedbackActivity activity;

	FinishDialogCallback(FeedbackHandler handler, BKPregnantFeedbackActivity activity) {
		this.handler=handler;
		this.activity=activity;
	}

	@Override
	public int onDialogClick(DialogInterface.OnClickListener listener, int buttonId) {

		activity.finish();
		
		return 0;
	}

	
}
