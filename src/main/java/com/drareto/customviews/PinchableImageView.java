/*
 * An image view that is dragged with one finger and zoomed with two by moving the view's own
 * frame. onTouchEvent keeps its mode in STATUS: a drag relays the view at the finger's raw
 * position, and a pinch calls scaleImage, which grows or shrinks the frame by a fixed 6% step
 * around the pinch midpoint. setImageBitmap records the image size and resets baseWidth. The next
 * onLayout then records the laid-out width as the zoom reference, fits the image, and pulls the
 * view back onto the screen. Screen size comes from the three-argument constructor or
 * setScreenFrame.
 */
package com.drareto.customviews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.drareto.image.BitmapUtils;

public class PinchableImageView extends ImageView {
    /**
     * Raw screen position from the previous touch event; a drag places the view from it.
     */
    private int lastRawX, lastRawY, STATUS = 0;
    /** touch action flag , 0 -> none,1-> click and drag , 2-> pinch **/

    private int screenWidth;
    private int screenHeight;
    private int imageWidth = 0;
    private int imageHeight = 0;
    private Bitmap bitmap;
    /**
     * Anchor of a drag, fixed at ACTION_DOWN: downX is the touch x inside the view and downYoffset
     * is the raw y minus the view top.
     */
    private int downX, downYoffset;
    /**
     * View width at the first layout after setImageBitmap. Zoom grows only while the width is at
     * most 2x this value and shrinks only while the width is above 1x.
     */
    private int baseWidth = 0;
    private float scaleStep = (float) 0.06;
    private float MAX_S = (float) 2.0;
    private float MIN_S = (float) 1.0;
    private TranslateAnimation shiftAnimation;
    private float[] pivot;
    /**
     * The 2 bit enables panBy's slide animation, and 3 is the resting value.
     */
    private int animFlags = 3;
    private float lastPinchDistance, currentPinchDistance;
    private float xpivot = 0.5f;
    private float ypivot = 0.5f;

    public PinchableImageView(Context context, int width, int height) {
        super(context);
        setPadding(0, 0, 0, 0);
        screenWidth = width;
        screenHeight = height;
    }


    public PinchableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float getPointerDistance(MotionEvent evt) {
        float a = evt.getX(0) - evt.getX(1);
        float b = evt.getY(0) - evt.getY(1);

        return FloatMath.sqrt(a * a + b * b);
    }

    /**
     * pivot holds the pinch point as a fraction of the view size times scaleStep, so mode 3 pushes
     * the left edge out by pivot[0]*width and the right edge by the rest of the 6%. Example: width
     * 1000 with a pinch at x=250 gives pivot[0]=0.015, so left moves -15, right +45, and the width
     * becomes 1060. Mode 4 pulls the edges in by the same amounts, and height follows the same
     * rule.
     */
    private void scaleImage(float scaleFactor, int scaleMode) {
        if (scaleMode == 3) {
            int left = getLeft() - (int) (pivot[0] * getWidth());
            int top = getTop() - (int) (pivot[1] * getHeight());
            int right = getRight() + (int) ((scaleStep - pivot[0]) * getWidth());
            int bottom = getBottom() + (int) ((scaleStep - pivot[1]) * getHeight());

            if (getWidth() <= (baseWidth * MAX_S)) {
                setFrame(left, top, right, bottom);
            }
        } else if (scaleMode == 4) {
            int left = getLeft() + (int) (pivot[0] * getWidth());
            int top = getTop() + (int) (pivot[1] * getHeight());
            int right = getRight() - (int) ((scaleStep - pivot[0]) * getWidth());
            int bottom = getBottom() - (int) ((scaleStep - pivot[1]) * getHeight());
            // It shrinks only while wider than baseWidth * MIN_S.
            if (getWidth() > (baseWidth * MIN_S)) {
                setFrame(left, top, right, bottom);
            }
        }

    }

    /**
     * lays the view out at the given bounds
     */
    private void layoutImage(int left, int top, int right, int bottom) {

        layout(left, top, right, bottom);
    }

    /**
     * move the image back to screen, centering it where it is smaller than the screen
     */
    private void clampToScreen() {
        // Example: screenWidth 1080, width 800 and left 100 give offsetX 140-100=40. For a view at
        // least as tall as the screen, the top and bottom checks exclude each other, since top>0
        // forces the bottom past the screen.
        int offsetX = 0, offsetY = 0;
        if (getHeight() < screenHeight) {
            offsetY = (screenHeight - getHeight()) / 2 - getTop();
        } else {
            if (getTop() > 0) {
                offsetY = -getTop();
            }
            if (getBottom() < screenHeight) {
                offsetY = screenHeight - getBottom();
            }
        }
        if (getWidth() < screenWidth) {
            offsetX = (screenWidth - getWidth()) / 2 - getLeft();
        } else {
            if (getLeft() > 0) {
                offsetX = -getLeft();
            }
            if (getRight() < screenWidth) {
                offsetX = screenWidth - getRight();
            }
        }
        panBy(offsetX, offsetY);
    }

    /**
     * get the midpoint of the first two pointers
     *
     * @param event
     * @return x and y float array
     */
    private float[] getPinchPivot(MotionEvent event) {
        // The midpoint is the larger coordinate minus half the gap, in view coordinates. Example:
        // x0=100 and x1=300 give 300-100=200.
        float[] pivot = new float[2];
        float x0 = event.getX(0), y0 = event.getY(0), x1 = event.getX(1), y1 = event
                .getY(1);
        pivot[0] = Math.abs((x1 - x0) / 2);
        pivot[1] = Math.abs((y1 - y0) / 2);
        pivot[0] = Math.max(x0, x1) - pivot[0];
        pivot[1] = Math.max(y0, y1) - pivot[1];
        return pivot;
    }

    @SuppressLint("NewApi")
    private void setRotate(float rotate) {
        setRotation(rotate);
        shiftAnimation.setInterpolator(new AccelerateInterpolator());
        shiftAnimation.setDuration(300);
        startAnimation(shiftAnimation);
    }

    /**
     * Fits the image inside the current view size while keeping its aspect, anchored at the
     * current top-left. Image sizes come from setImageBitmap. Example: view 1080x1920 and image
     * 2000x1000 give scale 0.54, so 1081x541. The +1 covers int truncation. Without an image size
     * the view keeps its size.
     */
    public void fitImageInView() {
        if (imageWidth == 0 || imageHeight == 0) {
            return;
        }
        float scale = Math.min((float) this.getWidth() / imageWidth,
                (float) this.getHeight() / imageHeight);
        int newWidth = (int) (imageWidth * scale) + 1;
        int newHeight = (int) (imageHeight * scale) + 1;
        int top = getTop();
        int left = getLeft();

        layout(left, top, left + newWidth, top + newHeight);

    }

    /**
     * Moves the view at once, then, when the 2 bit is set, plays a 300 ms slide from the old spot
     * (-offset) to 0.
     */
    public void panBy(int offsetX, int offsetY) {
        layout(getLeft() + offsetX, getTop() + offsetY, getLeft() + offsetX + getWidth(), getTop() + offsetY + getHeight());
        if ((animFlags & 2) != 0) {
            shiftAnimation = new TranslateAnimation(-offsetX, 0, -offsetY, 0);
            shiftAnimation.setInterpolator(new AccelerateInterpolator());
            shiftAnimation.setDuration(300);
            startAnimation(shiftAnimation);
        }
    }

    public Bitmap getBitmap() {
        return BitmapUtils.scaleBitmap(bitmap, this.screenWidth,
                this.screenHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // setImageBitmap resets baseWidth, so this block runs once per image. baseWidth is set
        // first so that the layout calls made by fitImageInView and clampToScreen, which can reach
        // onLayout again, skip this block.
        if (baseWidth == 0) {
            baseWidth = right - left;
            fitImageInView();
            // The first clamp runs without the slide animation, then the flag returns to 3.
            animFlags = 0;
            clampToScreen();
            animFlags = 3;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:

                STATUS = 1;
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                downX = (int) event.getX();
                downYoffset = lastRawY - getTop();
                if (event.getPointerCount() == 2) {
                    lastPinchDistance = getPointerDistance(event);
                }

                break;
            case MotionEvent.ACTION_UP:
                STATUS = 0;
                break;
            // Lifting one pinch finger ends zoom mode, and dragging resumes only after a new
            // ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                STATUS = 0;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // STATUS 2 is set only in this branch, so pivot exists whenever scaleImage runs.
                // Example: a midpoint at x=250 in a 1000-wide view gives 0.25*0.06=0.015.
                pivot = getPinchPivot(event);
                xpivot = pivot[0] / getWidth();
                ypivot = pivot[1] / getHeight();
                pivot[0] = (pivot[0] / getWidth()) * scaleStep;//translate raw pivot x the scale factor
                pivot[1] = (pivot[1] / getHeight()) * scaleStep;
                if (getPointerDistance(event) > 10) {
                    STATUS = 2;
                    lastPinchDistance = getPointerDistance(event);
                }

                break;
            case MotionEvent.ACTION_MOVE:

                if (STATUS == 1) {

                    // Places the view from the raw position stored on the previous event minus the
                    // anchor, then stores the current position for the next event.
                    layoutImage(lastRawX - downX, lastRawY - downYoffset,
                            lastRawX + getWidth() - downX, lastRawY- downYoffset
                                    + getHeight());
                    lastRawX = (int) event.getRawX();
                    lastRawY = (int) event.getRawY();
                } else if (STATUS == 2
                        && getPointerDistance(event) > 10) {
                    currentPinchDistance = getPointerDistance(event);
                    float diff = currentPinchDistance - lastPinchDistance;
                    // Each step needs a change of more than 5 pixels since the last step. Example:
                    // a distance going from 200 to 207 grows once and stores 207, while 200 to 203
                    // keeps 200, so slow moves add up.
                    if (diff != 0 && Math.abs(diff) > 5) {

                        if (diff > 0) {
                            scaleImage(scaleStep, 3);
                        } else {
                            scaleImage(scaleStep, 4);

                        }
                        lastPinchDistance = currentPinchDistance;
                    }
                }
                break;


        }
        return true;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {

        super.setImageBitmap(bm);
        // A zero baseWidth makes the next onLayout refit and re-clamp. bm must not be null,
        // because its size is read.
        baseWidth = 0;
        imageWidth = bm.getWidth();
        imageHeight = bm.getHeight();
        // The old bitmap is recycled only after super has switched the view to bm, and only if it
        // is not bm itself.
        if (bitmap != null && bitmap != bm && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = bm;
    }

    /**
     * Sets the screen size used by clamping and getBitmap. The AttributeSet constructor leaves
     * both values at 0 until this is called.
     */
    public void setScreenFrame(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }
}
