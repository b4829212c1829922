package com.drareto.customviews;

import android.view.View;

public interface ButtonAdder {
    /**
     * Called when the share item at buttonIndex is clicked.
     */
    int onButtonClick(View.OnClickListener listener, int buttonIndex);
}
