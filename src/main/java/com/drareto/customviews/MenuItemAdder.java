package com.drareto.customviews;

import android.view.View;

/**
 * Told which editor button was clicked: index 0 is cancel, 1 is send with the typed text. The int
 * result is defined by implementers.
 */
public interface MenuItemAdder {
    int onMenuItemClick(View.OnClickListener listener, int index, String afterClickLabel);
}
