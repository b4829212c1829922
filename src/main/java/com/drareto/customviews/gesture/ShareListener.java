package com.drareto.customviews.gesture;

import android.view.ScaleGestureDetector;

/**
 * The scale listener of ScaleAwarePointerTracker: reports each step of a pinch as a zoom.
 */
class ShareListener implements ScaleGestureDetector.OnScaleGestureListener {
    final ScaleAwarePointerTracker tracker;

    ShareListener(ScaleAwarePointerTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        tracker.listener.onZoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
