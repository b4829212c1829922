/*
 * Keeps the remaining-character counter current and trims input that goes over the activity's
 * limit.
 */
package com.drareto.drareto;

import android.text.Editable;
import android.text.TextWatcher;

class FeedbackTextWatcher implements TextWatcher{
	
	final BKPregnantFeedbackActivity activity;
	
	/**
	 * Set in onTextChanged, which the text view calls before afterTextChanged, so it is already
	 * set when read.
	 */
	private CharSequence lastText;
	private int selectionStart;
	private int selectionEnd;

	FeedbackTextWatcher(BKPregnantFeedbackActivity activity) {
		this.activity=activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		int wordsCount=activity.maxWordCount-s.length();
		activity.wordCountView.setText(wordsCount+"");
		
		selectionStart=activity.feedbackEdit.getSelectionStart();
		selectionEnd=activity.feedbackEdit.getSelectionEnd();
		
		if(lastText.length()>activity.maxWordCount){
			// Over the limit, the character before the cursor is removed; setText then runs this
			// watcher again, which redraws the counter for the shorter text.
			s.delete(selectionStart-1, selectionEnd);
			int tempSelection = selectionEnd;
			activity.feedbackEdit.setText(s);
			activity.feedbackEdit.setSelection(tempSelection);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		lastText=s;
	}

}
