/*
 * Callback for a view click, given the click listener and a position index.
 */
package com.drareto.customviews;

import android.view.View;

public interface ViewClickCallback {

    public int onViewClick(View.OnClickListener listener, int position);

}
