package com.drareto.drareto.activity;

import android.hardware.Camera;

class FocusEndCallback implements Camera.AutoFocusCallback {
    final FocusTouchListener focusOwner;

    FocusEndCallback(FocusTouchListener owner) {
        this.focusOwner = owner;
    }

    public void onAutoFocus(boolean success, Camera camera) {
        this.focusOwner.activity.alignImage.setVisibility(4);
    }
}
