package com.drareto.customviews.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

@TargetApi(Build.VERSION_CODES.ECLAIR)
class PointerTracker extends BaseTouchTracker {

    /**
     * Stores the id of the first active pointer
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * Stores the index of the first active pointer id
     */
    private int activePointerIndex = 0;

    public PointerTracker(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        /*
         * Check for changes in the active pointer.
		 */
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Extract the index of the pointer that left the touch sensor
                final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // If the active pointer is going up, choose a new active pointer
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newPointerIndex);
                    // The last position is reset to the new pointer so the next move is measured
                    // from where that finger is, not from the lifted one.
                    lastX = event.getX(newPointerIndex);
                    lastY = event.getY(newPointerIndex);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
        }

        // With no active pointer this looks up id 0. findPointerIndex returns -1 for an absent id,
        // and getEventX/Y then fall back. The index is set before delegating, so any getEventX/Y
        // call in super sees this event's value.
        activePointerIndex = event.findPointerIndex(activePointerId != MotionEvent.INVALID_POINTER_ID ? activePointerId : 0);

        return super.onTouchEvent(event);
    }

    @Override
    float getEventX(MotionEvent event) {
        // An index of -1 or one beyond the pointer count makes getX throw. The fallback is the
        // first pointer's coordinate.
        try {
            return event.getX(activePointerIndex);
        } catch (java.lang.Exception e) {
            return event.getX();
        }
    }

    @Override
    float getEventY(MotionEvent event) {
        try {
            return event.getY(activePointerIndex);
        } catch (java.lang.Exception e) {
            return event.getY();
        }
    }

}
