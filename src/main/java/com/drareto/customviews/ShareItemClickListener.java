package com.drareto.customviews;

import android.view.View;

/**
 * forwards a click on a share item to the share view's button listener.
 */
class ShareItemClickListener implements View.OnClickListener {
    /**
     * Passes itself to onButtonClick so the receiver can tell which share item was clicked. The
     * position is fixed when the row is bound.
     */
    final ShareAdapter adapter;
    private final int position;
    ShareItemClickListener(ShareAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.view.listener.onButtonClick(this, position);
    }
}
