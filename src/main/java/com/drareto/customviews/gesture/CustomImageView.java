package com.drareto.customviews.gesture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.OverScroller;

/**
 * Page of the photo pager: shows its bitmap fitted to the view, pans with one finger, zooms with
 * two (1 to MAX_SCALE times) and flings. While zoomed it keeps the pager from paging until the
 * picture's edge is reached.
 */
public class CustomImageView extends ImageView implements TransformListener, Runnable {
    static final float MAX_SCALE = 3f;
    private final ScaleAwarePointerTracker tracker;
    private final OverScroller scroller;
    /** fitMatrix fits the picture in the view; zoomMatrix holds the user's zoom and pan on top. */
    private final Matrix fitMatrix = new Matrix(), zoomMatrix = new Matrix(), drawMatrix = new Matrix();
    private int flingX, flingY;

    public CustomImageView(Context context) {
        this(context, null);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scroller = new OverScroller(context);
        tracker = new ScaleAwarePointerTracker(context);
        tracker.setTransformListener(this);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /** Centres the whole picture in the view and drops any zoom. */
    private void fitImage() {
        Drawable d = getDrawable();
        fitMatrix.reset();
        zoomMatrix.reset();
        if (d != null && getWidth() > 0 && getHeight() > 0) {
            fitMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private float getScale() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private RectF getDisplayRect() {
        Drawable d = getDrawable();
        RectF rect = new RectF(0, 0, d == null ? 0 : d.getIntrinsicWidth(), d == null ? 0 : d.getIntrinsicHeight());
        drawMatrix.set(fitMatrix);
        drawMatrix.postConcat(zoomMatrix);
        drawMatrix.mapRect(rect);
        return rect;
    }

    /** Keeps the picture on screen: centred where it is smaller than the view, else no gap at an edge. */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        zoomMatrix.postTranslate(correction(rect.left, rect.right, getWidth()), correction(rect.top, rect.bottom, getHeight()));
        getDisplayRect();
        setImageMatrix(drawMatrix);
    }

    private static float correction(float start, float end, int size) {
        if (end - start <= size) {
            return (size - end - start) / 2;
        }
        return start > 0 ? -start : end < size ? size - end : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            scroller.forceFinished(true);
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return tracker.onTouchEvent(event);
    }

    @Override
    public void onPan(float dx, float dy) {
        if (tracker.isScaleInProgress()) {
            return;
        }
        float left = getDisplayRect().left;
        zoomMatrix.postTranslate(dx, dy);
        applyMatrix();
        // at scale 1, or stopped at an edge, the pager may take the drag to page
        getParent().requestDisallowInterceptTouchEvent(getDisplayRect().left != left);
    }

    @Override
    public void onZoom(float factor, float focusX, float focusY) {
        float scale = getScale();
        factor = Math.max(1f / scale, Math.min(factor, MAX_SCALE / scale));
        zoomMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    /** A fling: velocities are those of the scroll, the opposite of the finger's. */
    @Override
    public void onTransform(float startX, float startY, float velocityX, float velocityY) {
        if (getScale() > 1f) {
            flingX = flingY = 0;
            scroller.fling(0, 0, (int) velocityX, (int) velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
            postOnAnimation(this);
        }
    }

    /** One frame of a fling. */
    @Override
    public void run() {
        if (scroller.computeScrollOffset()) {
            zoomMatrix.postTranslate(flingX - scroller.getCurrX(), flingY - scroller.getCurrY());
            flingX = scroller.getCurrX();
            flingY = scroller.getCurrY();
            applyMatrix();
            postOnAnimation(this);
        }
    }
}
