package com.drareto.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.drareto.drareto.R;

/**
 * A top bar with a back and a send button, reported to the callback as onViewClick(this, 0) and
 * onViewClick(this, 1).
 */
public class BKActionBar extends RelativeLayout implements View.OnClickListener {
    private View backButton;
    private ViewClickCallback callback;

    public BKActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.bkactionbar, this);
        backButton = findViewById(R.id.bar_backButton);
        backButton.setOnClickListener(this);
        findViewById(R.id.bar_sendButton).setOnClickListener(this);
    }

    public void setLister(ViewClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.onViewClick(this, v == backButton ? 0 : 1);
        }
    }
}
