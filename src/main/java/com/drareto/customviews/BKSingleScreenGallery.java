/*
 * A Gallery that turns each fling into a single directional key press, so the selection moves one
 * step rather than scrolling freely. Drag scrolling is left to the base class.
 */
package com.drareto.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class BKSingleScreenGallery extends Gallery {


    public BKSingleScreenGallery(Context context) {
        super(context);
    }

    public BKSingleScreenGallery(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    private boolean isForwardFling(MotionEvent e1, MotionEvent e2) {

        // Forward means the finger ended to the right of where it started.
        return e2.getX() > e1.getX();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // move by exactly one item per fling
        int keyCode = isForwardFling(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
            // A rightward fling sends DPAD_LEFT, which Gallery handles as a step to the previous
            // item. super.onFling is not called, so no fling scroll runs.
            onKeyDown(keyCode, null);

        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return super.onScroll(e1, e2, distanceX, distanceY);
    }


}
