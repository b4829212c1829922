package com.drareto.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * One sticker of {@link ImageStickerView}: its image, mWidth x mHeight in local coordinates, is drawn
 * through getmMatrix(). The caller changes the matrix, then calls moveBy, scaleBy or updateBounds,
 * which update the border state and redraw. The border shows when both drawBorder and isNeedDraw are on.
 */
public class StickerImageView extends ImageView {
	private final Matrix mMatrix = new Matrix();
	private final Matrix savedMatrix = new Matrix();
	private final ViewState state = new ViewState(this);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int piority;
	private float preX, preY;
	private int mWidth, mHeight;
	private int mode;
	private boolean drawBorder = false;
	private boolean isNeedDraw = true;

	public StickerImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(3);
		borderPaint.setColor(Color.MAGENTA);
	}

	/** A copy of getmMatrix(), which is what the sticker is drawn through. */
	@Override
	public Matrix getImageMatrix() {
		return new Matrix(mMatrix);
	}

	@Override
	public void setImageMatrix(Matrix matrix) {
		if (matrix != mMatrix)
			mMatrix.set(matrix);
		updateBounds(mWidth, mHeight);
	}

	public Matrix getmMatrix() {
		return mMatrix;
	}

	public Matrix getSavedMatrix() {
		return savedMatrix;
	}

	public void moveBy(float dx, float dy) {
		updateBounds(mWidth, mHeight);
	}

	public void scaleBy(float scale) {
		updateBounds(mWidth, mHeight);
	}

	public void updateBounds(float width, float height) {
		updateState(width, height);
		invalidate();
	}

	/** The border state from the matrix: the centre, the box around the mapped corners and the scale. */
	private void updateState(float width, float height) {
		float[] pts = { 0, 0, width, 0, width, height, 0, height, width / 2, height / 2 };
		mMatrix.mapPoints(pts);
		state.start_x = state.end_x = pts[0];
		state.start_y = state.end_y = pts[1];
		for (int i = 2; i < 8; i += 2) {
			state.start_x = Math.min(state.start_x, pts[i]);
			state.end_x = Math.max(state.end_x, pts[i]);
			state.start_y = Math.min(state.start_y, pts[i + 1]);
			state.end_y = Math.max(state.end_y, pts[i + 1]);
		}
		state.x = pts[8];
		state.y = pts[9];
		state.scale_x = state.scale_y = mMatrix.mapRadius(1f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (drawable != null) {
			drawable.setBounds(0, 0, mWidth, mHeight);
			canvas.save();
			canvas.concat(mMatrix);
			drawable.draw(canvas);
			canvas.restore();
		}
		updateState(mWidth, mHeight);
		if (drawBorder && isNeedDraw)
			canvas.drawRect(state.start_x, state.start_y, state.end_x, state.end_y, borderPaint);
	}

	public int getPiority() {
		return piority;
	}

	public void setPiority(int piority) {
		this.piority = piority;
	}

	public float getPreX() {
		return preX;
	}

	public void setPreX(float preX) {
		this.preX = preX;
	}

	public float getPreY() {
		return preY;
	}

	public void setPreY(float preY) {
		this.preY = preY;
	}

	public int getmWidth() {
		return mWidth;
	}

	public void setmWidth(int mWidth) {
		this.mWidth = mWidth;
	}

	public int getmHeight() {
		return mHeight;
	}

	public void setmHeight(int mHeight) {
		this.mHeight = mHeight;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setDrawBorder(boolean drawBorder) {
		this.drawBorder = drawBorder;
		invalidate();
	}

	public void setIsNeedDraw(boolean isNeedDraw) {
		this.isNeedDraw = isNeedDraw;
		invalidate();
	}
}
