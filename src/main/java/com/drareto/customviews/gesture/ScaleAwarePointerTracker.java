/*
 * Adds pinch detection to the single-pointer tracker by sharing each touch event with a
 * ScaleGestureDetector, whose listener is built from this tracker, and reports the detector's
 * state through isScaleInProgress.
 */
package com.drareto.customviews.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(Build.VERSION_CODES.FROYO)
class ScaleAwarePointerTracker extends PointerTracker {
    private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ShareListener(this);
    private final ScaleGestureDetector scaleDetector;

    public ScaleAwarePointerTracker(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
    }

    @Override
    public boolean isScaleInProgress() {
        return scaleDetector.isInProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees the event before the parent's pointer handling, so its scale state is
        // current when later code checks isScaleInProgress.
        scaleDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
