/*
 * Takes the picture on the main screen as soon as autofocus reports, whether or not focus
 * succeeded.
 */
package com.drareto.drareto.activity;

import android.hardware.Camera;

class AutoFocusDoneCallback implements Camera.AutoFocusCallback {
    final MainActivity activity;

    AutoFocusDoneCallback(MainActivity activity) {
        this.activity = activity;
    }

    public void onAutoFocus(boolean success, Camera camera) {
        this.activity.takePicture();
    }
}
