package com.drareto.customviews.gesture;

/**
 * Callbacks that receive the movement results a gesture tracker produces.
 */
public interface TransformListener {
    void onTransform(float dx, float dy, float scale, float rotate);

    void onPan(float x, float y);

    void onZoom(float f, float x, float y);
}
