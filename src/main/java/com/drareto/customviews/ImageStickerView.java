/*
 * A frame layout of stacked sticker image views: one finger drags the touched sticker, and two
 * fingers scale and rotate it. onTouchEvent dispatches by action. A down picks the touched child,
 * raises it to the highest priority and enters drag mode. A second finger switches to zoom mode.
 * Moves change that child's working matrix, which is then copied into its image matrix and
 * redrawn. Pointer-up and up leave a mode in which moves do nothing. The bitmap loader thread
 * started on attach reports back through setRegions, which posts message 1 to this view's handler.
 */
package com.drareto.customviews;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.drareto.drareto.R;

public class ImageStickerView extends FrameLayout implements RegionListener{
    /**
     * These mode values are stored on the top view. handlePointerUp sets 3 and handleUp sets 4,
     * and handleMove acts on neither.
     */
    private final int dragMode = 1;
    private final int zoomMode = 2;
	StickerItem[] images = null;
	/**
	 * offsetX/offsetY hold the top view's center minus the down point, so a drag keeps the center
	 * at the same offset from the finger. Both reset to 0 on up.
	 */
	private float downX = 0, downY = 0, offsetX = 0, offsetY = 0;
    private String logTag = getClass().getSimpleName();
    private Handler handler = new StickerHandler(this);
    private StickerImageView topView = null;
    private float[] touchPoint = null, secondTouchPoint = null, centerPoint = null;
    /**
     * These hold the finger spacing in pixels and the line angle in degrees from the previous
     * two-finger move.
     */
    private float lastDistance=480, currentDistance = 480;
    private float lastAngle=0, currentAngle = 0;
    /**
     * While set, the next zoom move copies the current spacing and angle into the last values, so
     * that move applies no scale and a zero rotation. Pointer-up and up set it again.
     */
    private boolean pendingStart = true;
    /**
     * Cleared on pointer-up and up, and set only by a new down.
     */
    private boolean touchEnabled = true;
    /**
     * These hold the last finger positions that were acted on. A move within 5 pixels of them is
     * dropped.
     */
    private float[] firstPointer = new float[2];
    private float[] secondPointer = new float[2];
	public ImageStickerView(Context context) {
		super(context);
        setBackgroundResource(R.drawable.test);
    }

    private float distance(float x0, float y0, float x1, float y1){
        float deltaX = x0 - x1;
        float deltaY = y0 - y1;
        return FloatMath.sqrt(deltaX * deltaX + deltaY * deltaY);
    }

    /**
     * Returns the child with the highest priority. Ties keep the lowest index, and if no priority
     * exceeds 0, index 0 is returned. Example: priorities 0,2,1 return index 1. The caller must
     * ensure at least one child exists.
     */
    private StickerImageView findTopView(){
        int topViewIndex = 0;
        int maxPiority = 0;
        for (int i = 0;i < getChildCount(); i++){
            StickerImageView iv = (StickerImageView) getChildAt(i);
            if(iv.getPiority() > maxPiority){
                topViewIndex = i;
                maxPiority = iv.getPiority() ;
            }
        }
        return (StickerImageView) getChildAt(topViewIndex);
    }

    /**
     * creates one image view per sticker item and adds it to this layout
     */
    void addImageViews(StickerItem[] items){
        if (items != null && items.length > 0){
            for (int i = 0; i < items.length; i++){
                StickerItem item = items[i];
                StickerImageView imageView = new StickerImageView(super.getContext());
                imageView.setPiority(i);
                // The drawable depends only on the index: the first two items share one resource
                // and the rest use another.
                if (i == 0){
                    imageView.setImageResource(R.drawable.test);
                } else if (i == 1){
                    imageView.setImageResource(R.drawable.test);
                } else {
                    imageView.setImageResource(R.drawable.test_keaipin_dj_002);
                }
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                topView = imageView;
                float x = item.getX();
                float y = item.getY();
                imageView.setPreX(x);
                imageView.setPreY(y);
                imageView.setmWidth(item.getWidth());
                imageView.setmHeight(item.getHeight());
                imageView.setLayoutParams(params);
                if (i == items.length - 1){
                    imageView.setDrawBorder(true);
                }
                // Places the view's box so it is centered on the item's x,y. The integer division
                // halves the size: width 101 at x 300 gives a left edge of 300 - 50 = 250.
                imageView.getmMatrix().postTranslate(x - item.getWidth() / 2, y - item.getHeight() / 2);
                // The placement is copied into the image matrix, which bringTouchedViewToFront
                // inverts for hit tests.
                imageView.getImageMatrix().set(imageView.getmMatrix());
                addView(imageView, params);
            }
        }
    }

    /**
     * Returns true only when a move is dropped as under 5 pixels, so onTouchEvent skips the matrix
     * copy and redraw. Returns false otherwise.
     */
    private boolean handleMove(MotionEvent event){
        if (touchEnabled && topView.getMode() == dragMode){
            float distance = distance(event.getX(0), event.getY(0), firstPointer[0], firstPointer[1]);
            if(distance < 5.0f) {
                return true;
            }
            firstPointer[0] = event.getX(0);
            firstPointer[1] = event.getY(0);
            downX = event.getX();
            downY = event.getY();
            // Each drag step starts again from the matrix saved at down. translateMatrixTo then
            // puts the center at the finger plus the down offset. Example: with the center at
            // (300,400) and down at (310,420), the offset is (-10,-20), so a finger at (360,420)
            // moves the center to (350,400).
            topView.getmMatrix().set(topView.getSavedMatrix());
            touchPoint = mapPointThroughMatrix(new float[]{downX, downY}, topView.getPreX(), topView.getPreY(), topView.getmMatrix());
            centerPoint = translateMatrixTo(topView.getmWidth()/2f, topView.getmHeight()/2f, downX + offsetX, downY + offsetY, topView.getmMatrix());
            float preX = topView.getPreX(), preY = topView.getPreY();
            // The new center becomes preX/preY, and moveBy receives its change from the previous
            // center.
            topView.setPreX(downX + offsetX);
            topView.setPreY(downY + offsetY);
            topView.moveBy(topView.getPreX() - preX, topView.getPreY() - preY);
        }

        if (topView.getMode() == zoomMode){


            float distance0 = distance(event.getX(0), event.getY(0), firstPointer[0], firstPointer[1]);
            float distance1 = distance(event.getX(1), event.getY(1), secondPointer[0], secondPointer[1]);
            // The move is dropped only when both fingers stayed within 5 pixels.
            if(distance0 < 5.0f && distance1 < 5.0f) {
                return true;
            }
            firstPointer[0] = event.getX(0);
            firstPointer[1] = event.getY(0);
            secondPointer[0] = event.getX(1);
            secondPointer[1] = event.getY(1);

            touchPoint = mapPointThroughMatrix(new float[]{event.getX(0), event.getY(0)}, topView.getPreX(), topView.getPreY(), topView.getmMatrix());
            secondTouchPoint = mapPointThroughMatrix(new float[]{event.getX(1), event.getY(1)}, topView.getPreX(), topView.getPreY(), topView.getmMatrix());

            // whether both pointers are inside the top view; the result is not used
            if (Math.abs(touchPoint[0] - topView.getPreX()) < topView.getmWidth()/2f &&
                    Math.abs(touchPoint[1] - topView.getPreY()) < topView.getmHeight()/2f &&
                    Math.abs(secondTouchPoint[0] - topView.getPreX()) < topView.getmWidth()/2f &&
                    Math.abs(secondTouchPoint[1] - topView.getPreY()) < topView.getmHeight()/2f){

            }



            if (pendingStart){
                lastDistance = spacing(event);
                lastAngle = rotationAngle(event);
                pendingStart = false;
            }
            currentDistance = spacing(event);
            currentAngle = rotationAngle(event);
            float viewWidth = topView.getmWidth(), viewHeight = topView.getmHeight();
            if (currentDistance - lastDistance != 0){
                // The scale is relative to the current spacing: going from 200 to 250 pixels gives
                // 1 + 50/250 = 1.2. It is applied about the stored center preX/preY.
                float scale = 1+ (currentDistance - lastDistance)/currentDistance;
                topView.getmMatrix().postScale(scale,scale, topView.getPreX(), topView.getPreY());
                topView.scaleBy(scale);
            }
            // Rotation is applied only while the angle lies between 5 and 177 degrees and changed
            // by under 15 since the last move. A flip between near 0 and near 180, as the finger
            // line crosses horizontal, is therefore not applied.
            if (Math.abs(currentAngle)> 5.0f && Math.abs(currentAngle) < 177.0f &&
                    Math.abs(currentAngle - lastAngle) < 15.0f){
                topView.getmMatrix().postRotate(currentAngle-lastAngle);
                // postRotate turns about the origin, so the translation is rewritten to put the
                // view's center back at preX/preY.
                translateMatrixTo(viewWidth / 2, viewHeight / 2, topView.getPreX(), topView.getPreY(), topView.getmMatrix());
                topView.updateBounds(viewWidth, viewHeight);
            }
            // Both values are stored even when nothing was applied, so the next move compares
            // against this one.
            lastAngle = currentAngle;
            lastDistance = currentDistance;
        }

        return false;
    }

    /**
     * The top view is chosen before its center is read. Its matrix is then saved as the base that
     * every drag step restarts from.
     */
    private boolean handleDown(MotionEvent event){
        bringTouchedViewToFront(event);
        topView = findTopView();
        downX = event.getX();
        downY = event.getY();
        offsetX = topView.getPreX() - event.getX();
        offsetY = topView.getPreY() - event.getY();
        topView.getSavedMatrix().set(topView.getmMatrix());
        touchEnabled = true;
        firstPointer[0] = event.getX();
        firstPointer[1] = event.getY();
        topView.setMode(dragMode);
        return true;
    }

    /**
     * Saves the matrix and the second finger's position. The first finger's position stays from
     * the down or the last drag step.
     */
    private boolean handlePointerDown(MotionEvent event){
        topView.getSavedMatrix().set(topView.getmMatrix());
        secondPointer[0] = event.getX(1);
        secondPointer[1] = event.getY(1);
        topView.setMode(zoomMode);
        return true;
    }

    /**
     * 多点滑动之间的距离
     */
    private float spacing(MotionEvent event)
    {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    /**
     * 计算旋转角度
     */
    private float rotationAngle(MotionEvent event)
    {
        // Returns the angle, from 0 to 180 degrees, between the x axis and the line through the
        // first two pointers. When dx and dy share a sign it is acos(|dx|/spacing); otherwise it
        // is 180 minus that. Examples: dx 100 and dy 100 give 45; dx 100 and dy -100 give 135; dx
        // 0 gives 90; dy 0 with dx nonzero gives 0.
        float angle = 0;
        if (((event.getX(0) - event.getX(1)) * (event.getY(0) - event.getY(1))) > 0)
        {
            angle = (float) ((float) Math.acos((Math.abs(event.getX(0) - event.getX(1))) / spacing(event)) / Math.PI * 180.0);
        } else if (((event.getX(0) - event.getX(1)) * (event.getY(0) - event.getY(1))) < 0)
        {
            angle = (float) ((float) Math.acos(-(Math.abs(event.getX(0) - event.getX(1))) / spacing(event)) / Math.PI * 180.0);
        } else if (((event.getX(0) - event.getX(1))) == 0)
        {
            angle = 90;
        } else if (((event.getY(0) - event.getY(1))) != 0)
        {
            angle = 45;
        }
        return angle;
    }

    /**
     * Mode 3 is neither drag nor zoom, so moves do nothing until the next down.
     */
    private boolean handlePointerUp(MotionEvent event){
        topView.setMode(zoomMode+1);
        touchEnabled = false;
        pendingStart = true;
        return true;
    }

    /**
     * Mode 4 also matches neither drag nor zoom. The offsets are cleared so the next down computes
     * fresh ones.
     */
    private boolean handleUp(MotionEvent event){
        offsetX = 0;
        offsetY = 0;
        topView.setMode(4);
        touchEnabled = false;
        pendingStart = true;
        return true;
    }

    /**
     * select and bring selected view to top
     * @param event
     */
    public void bringTouchedViewToFront(MotionEvent event){
        // Walks the children from the highest index down. Each touch is mapped through the inverse
        // of that child's image matrix and tested against the child's unscaled width-by-height
        // box. If a matrix cannot be inverted, the mapped point stays at (0,0), which lies inside
        // the box.
        int topIndex = getChildCount()-1;

        for(int i=topIndex; i>-1; i--){
            StickerImageView iv = (StickerImageView) getChildAt(i);
            float toucheX = event.getX(), toucheY = event.getY();
            float[] touchePoint = new float[2];

            float[] pointToMap = new float[]{toucheX, toucheY};
            Matrix invMatrix = new Matrix();
            if (iv.getImageMatrix().invert(invMatrix)){
                invMatrix.mapPoints(touchePoint, pointToMap);
            }

            boolean validTouche = false;
            float[] value = new float[9];
            iv.getImageMatrix().getValues(value);

            if (touchePoint[0] >= 0 && touchePoint[0] <= iv.getmWidth() &&
                    touchePoint[1] >= 0 && touchePoint[1] <= iv.getmHeight()){
                validTouche = true;
            }

            // bring target to top
            if (validTouche){
                // lower the priority of all views above the touched view, deselect all of them.
                for (int j=topIndex;j>-1; j--){
                    StickerImageView other = (StickerImageView) getChildAt(j);
                    if (other.getPiority() > iv.getPiority()){
                        other.setPiority(other.getPiority() - 1);
                    }
                    other.setDrawBorder(false);
                    other.invalidate();
                }
                // The touched view gets the highest priority and the views above it move down by
                // one, so priorities stay a permutation of 0 to count-1. Example: with priorities
                // 0,1,2, touching the first gives 2,0,1. Every other border is cleared.
                iv.setPiority(getChildCount() -1);
                iv.setDrawBorder(true);
                // push up success, no need to loop over all the views
                return;
            }

        }
    }

    /**
     * Runs on the loader thread. It stores the loaded items and leaves the rest to the handler's
     * thread via message 1.
     */
    @Override
    /**
     * called by async tasks to update view on UI thread
     */
    public void setRegions(StickerItem[] images) {
        Message msg = handler.obtainMessage();
        msg.what = 1;
        this.images = images;
        handler.sendMessage(msg);
    }

    /**
     * Empty, so a loader run with no items changes nothing here.
     */
    @Override
    public void clearRegions() {

    }

    /**
     * Overwrites only the translation so that the local point (toX,toY) maps to (offsetX,offsetY)
     * under the matrix's current scale, skew and rotation, and returns that translation. Example:
     * with scale 2, no rotation, toX 50 and offsetX 300, the x translation becomes 300 - 100 =
     * 200.
     */
    public float[] translateMatrixTo(float toX, float toY, float offsetX, float offsetY, Matrix matrix){
        float[] values = new float[9];
        float[] translation = new float[2];
        matrix.getValues(values);
        values[2] = offsetX - values[0] * toX - values[1]*toY;
        values[5] = offsetY - values[3] * toX - values[4]*toY;
        matrix.setValues(values);

        translation[0] = values[2];
        translation[1] = values[5];
        return translation;
    }

    /**
     * Maps the point about (cent_x,cent_y) as (a·dx − b·dy, −c·dx + d·dy), ignoring translation.
     * Here a, b, c and d are the matrix's scale x, skew x, skew y and scale y. For a pure rotation
     * by θ this rotates by −θ, and the identity returns the point unchanged.
     */
    public float[] mapPointThroughMatrix(float[] point, float cent_x, float cent_y, Matrix matrix){
        float[] values = new float[9];
        float[] newPoint = new float[2];
        matrix.getValues(values);
        float deltaX = point[0] - cent_x;
        float deltaY = point[1] - cent_y;
        newPoint[0] = values[0] * deltaX - values[1]*deltaY + cent_x;
        newPoint[1] = -deltaX*values[3] + values[4] * deltaY + cent_y;
        return newPoint;
    }

    public StickerImageView getTopView() {
        return topView;
    }

    @Override
    /**
     * called when view appear
     * start bitmap load thread here
     */
    protected void onAttachedToWindow() {
        // images may still be null here, and the thread then calls clearRegions.
        super.onAttachedToWindow();
        BitmapLoaderThread bitmapLoaderThread = new BitmapLoaderThread(this);
        bitmapLoaderThread.setImages(images);
        bitmapLoaderThread.setCallback(this);
        bitmapLoaderThread.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
		// Until the loader has added the stickers there is nothing to touch.
		if (getChildCount() == 0) return false;
		// Masking drops the pointer index bits, so pointer down and up match for any finger.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
            handleDown(event);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
            handlePointerDown(event);
			break;
		case MotionEvent.ACTION_MOVE:
            if (handleMove(event)) return true;
            break;
        case MotionEvent.ACTION_POINTER_UP:
            handlePointerUp(event);
            // Pointer-up and up return before the matrix copy, so lifting a finger does not
            // redraw.
            return true;
        case MotionEvent.ACTION_UP:
            handleUp(event);
            return true;
        }

        // Reached after a down, a pointer-down or a move that was not dropped. The working matrix
        // becomes the one the view draws with.
        topView.setImageMatrix(topView.getmMatrix());
        invalidate();
        return true;
	}

    /**
     * A null array is ignored. onAttachedToWindow passes this array to the loader, so it must be
     * set before attach.
     */
    public void setImages(StickerItem[] images) {
        if (images != null){
            this.images = images;
        }
    }

    /**
     * Zeroes the translation but keeps the scale, skew and rotation.
     */
    public void setToO(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        values[2] = 0;
        values[5] = 0;
        matrix.setValues(values);
    }
}
