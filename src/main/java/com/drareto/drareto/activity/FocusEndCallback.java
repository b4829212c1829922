/*
 * Hides the focus marker on the main screen once a touch-triggered autofocus finishes, whether or
 * not focus succeeded.
 */
package com.drareto.drareto.activity;

import android.hardware.Camera;
import android.view.View;

class FocusEndCallback implements Camera.AutoFocusCallback {
    final FocusTouchListener focusOwner;

    FocusEndCallback(FocusTouchListener owner) {
        this.focusOwner = owner;
    }

    public void onAutoFocus(boolean success, Camera camera) {
        this.focusOwner.activity.alignImage.setVisibility(View.INVISIBLE);
    }
}
