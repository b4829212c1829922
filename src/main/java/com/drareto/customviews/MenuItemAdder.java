package com.drareto.customviews;

import android.view.View;

/**
 * Contract for adding a menu item bound to listener at index. The int result is defined by
 * implementers.
 */
public interface MenuItemAdder {
    int addMenuItem(View.OnClickListener listener, int index, String afterClickLabel);
}
