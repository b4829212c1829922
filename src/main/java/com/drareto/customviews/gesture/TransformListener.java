/*
 * Callbacks for gesture output: a move with velocity, a pan offset, or a zoom about a focus.
 */
package com.drareto.customviews.gesture;

public interface TransformListener {
    void onTransform(float x, float y, float velocityX, float velocityY);

    void onPan(float dx, float dy);

    void onZoom(float factor, float focusX, float focusY);
}
