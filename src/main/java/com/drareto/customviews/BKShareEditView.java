package com.drareto.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drareto.drareto.R;

/**
 * The share screen's text editor: a text field with a word counter (driven by WordLimitWatcher),
 * cancel and send. Either button hides the editor and reports to the listener: cancel as
 * onMenuItemClick(this, 0, null), send as onMenuItemClick(this, 1, text).
 */
public class BKShareEditView extends RelativeLayout implements View.OnClickListener {
    int maxLength = 140;
    TextView countText;
    EditText desEditText;
    private Button cancelButton;
    private Button sendButton;
    private MenuItemAdder listener;

    public BKShareEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.bkshareeditview, this);
        countText = (TextView) findViewById(R.id.share_countText);
        desEditText = (EditText) findViewById(R.id.share_desEditText);
        desEditText.addTextChangedListener(new WordLimitWatcher(this));
        desEditText.setText("");
        cancelButton = (Button) findViewById(R.id.share_cancelButton);
        cancelButton.setOnClickListener(this);
        sendButton = (Button) findViewById(R.id.share_sendButton);
        sendButton.setOnClickListener(this);
    }

    public void setListener(MenuItemAdder listener) {
        this.listener = listener;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        setVisibility(GONE);
        if (v == sendButton) {
            listener.onMenuItemClick(this, 1, desEditText.getText().toString());
        } else {
            listener.onMenuItemClick(this, 0, null);
        }
    }
}
