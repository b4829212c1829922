/*
 * Keeps the edit view's text within maxLength and shows how many characters remain. onTextChanged
 * records the new text. afterTextChanged then updates the count label. When the text is over the
 * limit, it deletes from one before the selection start to the selection end, and puts the cursor
 * at the old selection end.
 */
package com.drareto.customviews;

import android.text.Editable;
import android.text.TextWatcher;

import com.drareto.drareto.R;

class WordLimitWatcher implements TextWatcher {

    private CharSequence text;//监听前的文本
    private int selectionStart;
    private int selectionEnd;
    final BKShareEditView view;
    WordLimitWatcher(BKShareEditView view){
        this.view = view;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        text = s;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This goes negative while the text is over the limit: a maximum of 140 with 142
        // characters shows -2 before the trim.
        int length = view.maxLength - s.length();
        view.countText.setText("("+view.getResources().getString(R.string.share_leave)+length+view.getResources().getString(R.string.share_word)+")");
        selectionStart = view.desEditText.getSelectionStart();
        selectionEnd = view.desEditText.getSelectionEnd();

        if (text.length() > view.maxLength) {

            s.delete(selectionStart - 1, selectionEnd);
            int tempSelection = selectionEnd;
            view.desEditText.setText(s);
            view.desEditText.setSelection(tempSelection);
        }
    }

}
