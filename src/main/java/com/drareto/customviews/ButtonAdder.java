package com.drareto.customviews;

import android.view.View;

public interface ButtonAdder {
    /**
     * add a button
     */
    int addButton(View.OnClickListener listener, int buttonIndex);
}
