/*
 * Shows a bitmap as a child view that can be dragged, scaled and rotated, with an outline and a
 * top-right handle. Each transform change runs one pipeline: computeCorners rotates the scaled
 * bitmap's corners and finds their bounding box, drawMatrix maps the bitmap into that box,
 * renderRotated snapshots it, and updateLayout places the view around center with a handle-sized
 * margin. onTouchEvent turns one-finger drags into center moves, handle drags into scale and
 * rotation, and two-finger moves into pinch zoom and twist. Corners are in view-local pixels;
 * center and the touch points are in parent pixels.
 */
package com.drareto.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.drareto.drareto.R;

public class RotatableBitmapView extends View {

	private final Context context;
	private final Paint paint;

	/**
	 * View bounds in parent pixels including the handle margin, set only by updateLayout.
	 */
	int layoutWidth;
	int layoutHeight;
	int layoutLeft;
	int layoutTop;
	/**
	 * renderedBitmap starts as the same object as bitmap and is replaced once renderRotated runs
	 * with a nonzero layout.
	 */
	private Bitmap bitmap;
	private Bitmap renderedBitmap;
	private Bitmap handleBitmap;

	public Point center;
	public float rotation;
	public float scale;

	/**
	 * Rotated, scaled corners in view-local pixels, already inset by the handle margin; the two
	 * handles reuse the topLeft and topRight objects.
	 */
	Point topLeft;
	Point topRight;
	Point bottomLeft;
	Point bottomRight;
	Point startHandle;
	Point endHandle;

	Matrix drawMatrix = new Matrix();
	Matrix tempMatrix = new Matrix();

	int touchMode = 0;
	PointF lastTouch = new PointF();
	PointF currentTouch = new PointF();
	PointF downTouch = new PointF();
	PointF anchorTouch = new PointF();

	long lastEventTime = 0;
	double lastAngle = 0;

	float zoomFactor = 1.0f;

	int boxWidth;
	int boxHeight;

	/**
	 * Half the handle image size: the margin on each side of the box, and the width is also the
	 * handle hit radius.
	 */
	public int handleHalfWidth = 0;
	public int handleHalfHeight = 0;

	private boolean drawOutline = true;
	public boolean needsRedraw = true;

	/**
	 * Pinch reference span; zero means the next two-finger move starts over.
	 */
	float lastSpan = 0;
	private static final int TOUCH_NONE = 0;
	private static final int TOUCH_DRAG = 1;
	private static final int TOUCH_ZOOM = 2;
	private static final int TOUCH_HANDLE = 4;

	/**
	 * Shift that puts the rotated center in the middle of the box; shared by the corners and
	 * drawMatrix.
	 */
	int offsetX;
	int offsetY;

	public static double toDegrees(double angrad) {
		return 180.0 * angrad / Math.PI;
	}

	public static double toRadians(double angdeg) {
		return Math.PI * angdeg / 180.0;
	}

	private float distance(float x1, float y1, float x2, float y2) {
		float dx = x1 - x2;
		float dy = y1 - y2;
		return (android.util.FloatMath.sqrt(dx * dx + dy * dy));

	}

	/**
	 * Rotates point about anchor by rotation degrees, clockwise on screen since y grows downward:
	 * it takes the polar angle in [0, 2π) by quadrant, adds the rotation and rounds back to
	 * pixels. Example: anchor (0,0), point (10,0) and 90 give (0,10). The passed point is changed
	 * in place, and a point equal to anchor returns the anchor object itself.
	 */
	public static Point rotatePoint(Point anchor, Point point, float rotation) {

		double b, c;
		point.x -= anchor.x;
		point.y -= anchor.y;
		b = 0.0;
		Point aPoint = new Point();

		c = Math.sqrt(point.x * point.x + point.y * point.y);
		if ((point.x == 0) && (point.y == 0))
			return anchor;

		else if ((point.x >= 0) && (point.y >= 0))
			b = Math.asin(point.y / c);
		else if ((point.x < 0) && (point.y >= 0))
			b = Math.PI / 2 + Math.asin(Math.abs(point.x) / c);
		else if ((point.x < 0) && (point.y < 0))
			b = Math.PI + Math.asin(Math.abs(point.y) / c);
		else if ((point.x >= 0) && (point.y < 0))
			b = 3 * Math.PI / 2 + Math.asin(point.x / c);

		b = RotatableBitmapView.toDegrees(b) + rotation;
		b = RotatableBitmapView.toRadians(b);

		aPoint.x = (int) Math.round(c * Math.cos(b));
		aPoint.y = (int) Math.round(c * Math.sin(b));
		return new Point(aPoint.x + anchor.x, aPoint.y + anchor.y);
	}

	private float pointerSpan(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (android.util.FloatMath.sqrt(x * x + y * y));
	}

	/**
	 * atan2(dx, dy) equals π/2 minus the screen angle, so old minus new gives the fingers' turn in
	 * the same sense as Matrix.postRotate.
	 */
	public float pointerAngle(MotionEvent event) {

		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.atan2(x, y);
	}

	/**
	 * Compares squared distance from view-local (x, y) against handleHalfWidth squared: 1 for the
	 * start handle, 2 for the end handle, 0 for neither; the start handle wins if both match.
	 */
	public int hitTestHandle(int x, int y) {
		int kk1 = (x - startHandle.x) * (x - startHandle.x) + (y - startHandle.y)
				* (y - startHandle.y);
		int kk2 = (x - endHandle.x) * (x - endHandle.x) + (y - endHandle.y)
				* (y - endHandle.y);
		System.out.println("kk1:" + kk1 + "  kk2:" + kk2 + "  x,y" + x + "|"
				+ y);
		if (kk1 < (handleHalfWidth * handleHalfWidth))
			return (1);
		else if (kk2 < (handleHalfWidth * handleHalfWidth))
			return (2);
		else
			return (0);
	}

	/**
	 * Intersects the two infinite lines with the parametric formula, truncating to whole pixels;
	 * computeCorners passes the diagonals, giving the rotated center.
	 */
	public Point lineIntersection(Point p1, Point p2, Point p3, Point p4) {
		/* Compute the intersection of the lines p1,p2 and p3,p4 */
		/* Returns the point of intersection */
		double t, denom;
		Point i = new Point(0, 0);
		t = (p2.y - p1.y) * (p1.x - p3.x) - (p2.x - p1.x) * (p1.y - p3.y);
		denom = (p2.y - p1.y) * (p4.x - p3.x) - (p2.x - p1.x) * (p4.y - p3.y);
		i.x = (int) (p3.x + (p4.x - p3.x) * t / denom);
		i.y = (int) (t * (p4.y - p3.y) / denom + p3.y);
		return (i);
	}

	/**
	 * The isRecycled checks stop a second recycle while renderedBitmap is still the same object as
	 * bitmap.
	 */
	public void recycleBitmaps() {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		if (renderedBitmap != null && !renderedBitmap.isRecycled()) {
			renderedBitmap.recycle();
		}
		System.gc();
	}

	/**
	 * Pads the w×h box by the handle margin on every side and places the view in parent pixels.
	 * Example: a 100×50 box at (200, 300) with a 20×20 handle lays out 120×70 at (190, 290).
	 */
	public void updateLayout(int w, int h, int l, int t) {
		int newWidth = w + (handleHalfWidth * 2);
		int newHeight = h + (handleHalfHeight * 2);

		int newLeft = l - handleHalfWidth;
		int newTop = t - handleHalfHeight;

		this.layoutWidth = newWidth;
		this.layoutHeight = newHeight;
		this.layoutLeft = newLeft;
		this.layoutTop = newTop;

		this.layout(layoutLeft, layoutTop, layoutLeft + layoutWidth, layoutTop
				+ layoutHeight);
	}

	/**
	 * Rotates the rectangle's corners about its middle, takes their axis-aligned bounds as
	 * boxWidth and boxHeight, and shifts the corners so the center sits mid-box. Example: 100×50
	 * at 90 degrees gives corners spanning (25,-25) to (75,75), a 50×100 box, center (50,25) and
	 * offsets (-25, 25).
	 */
	public void computeCorners(int left, int top, int width, int height,
			float rotation) {

		Point p1 = new Point(left, top);
		Point p2 = new Point(width, top);
		Point p3 = new Point(width, height);
		Point p4 = new Point(left, height);

		Point c = new Point((left + width) / 2, (top + height) / 2);

		topLeft = rotatePoint(c, p1, rotation);
		topRight = rotatePoint(c, p2, rotation);
		bottomRight = rotatePoint(c, p3, rotation);
		bottomLeft = rotatePoint(c, p4, rotation);

		int minX = topLeft.x;
		int maxX = topLeft.x;
		int minY = topLeft.y;
		int maxY = topLeft.y;

		if (topRight.x > maxX)
			maxX = topRight.x;
		if (bottomRight.x > maxX)
			maxX = bottomRight.x;
		if (bottomLeft.x > maxX)
			maxX = bottomLeft.x;

		if (topRight.x < minX)
			minX = topRight.x;
		if (bottomRight.x < minX)
			minX = bottomRight.x;
		if (bottomLeft.x < minX)
			minX = bottomLeft.x;

		int newWidth = maxX - minX;

		if (topRight.y > maxY)
			maxY = topRight.y;
		if (bottomRight.y > maxY)
			maxY = bottomRight.y;
		if (bottomLeft.y > maxY)
			maxY = bottomLeft.y;

		if (topRight.y < minY)
			minY = topRight.y;
		if (bottomRight.y < minY)
			minY = bottomRight.y;
		if (bottomLeft.y < minY)
			minY = bottomLeft.y;

		int newHeight = maxY - minY;

		Point anchor = lineIntersection(bottomLeft, topRight, topLeft,
				bottomRight);

		offsetX = newWidth / 2 - anchor.x;
		offsetY = newHeight / 2 - anchor.y;

		topLeft.x += offsetX + handleHalfWidth;
		topRight.x += offsetX + handleHalfWidth;
		bottomRight.x += offsetX + handleHalfWidth;
		bottomLeft.x += offsetX + handleHalfWidth;

		topLeft.y += offsetY + handleHalfHeight;
		topRight.y += offsetY + handleHalfHeight;
		bottomRight.y += offsetY + handleHalfHeight;
		bottomLeft.y += offsetY + handleHalfHeight;

		this.boxWidth = newWidth;
		this.boxHeight = newHeight;

		startHandle = topLeft;
		endHandle = topRight;
	}

	public RotatableBitmapView(Context context, Bitmap bitmap, Point cp) {
		super(context);
		this.context = context;

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);

		setBitmap(bitmap, cp);
	}

	public void setBitmap(Bitmap bitmap, Point cp) {

		this.bitmap = bitmap;
		this.renderedBitmap = bitmap;
		// The handle size is needed first, since computeCorners and updateLayout add its half as a
		// margin.
		handleBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.btn_tuodong_1);
		handleHalfWidth = handleBitmap.getWidth() / 2;
		handleHalfHeight = handleBitmap.getHeight() / 2;

		setBitmapTransform(this.bitmap, cp, 0.0f, 1.0f);
	}

	public void setBitmapTransform(Bitmap bitmap, Point cp, float rotation,
			float zoom) {
		this.bitmap = bitmap;
		this.center = cp;
		this.rotation = rotation;
		this.scale = zoom;

		computeCorners(0, 0, (int) (this.bitmap.getWidth() * scale),
				(int) (this.bitmap.getHeight() * scale), rotation);
		// Scale, rotate about the scaled bitmap's middle, then shift by the corners' offsets and
		// margin, so the image lines up with the outline.
		drawMatrix = new Matrix();
		drawMatrix.setScale(zoom, zoom);
		drawMatrix.postRotate(rotation % 360,
				zoom * this.bitmap.getWidth() / 2, zoom
						* this.bitmap.getHeight() / 2);
		drawMatrix.postTranslate(offsetX + handleHalfWidth, offsetY
				+ handleHalfHeight);
		renderRotated(drawMatrix);

		updateLayout(boxWidth, boxHeight, this.center.x - (boxWidth / 2),
				this.center.y - (boxHeight / 2));
	}

	/**
	 * Draws bitmap through drawMatrix into a new bitmap the size of the current layout; skipped
	 * while the layout is zero, as during construction, so renderedBitmap stays the source until
	 * then.
	 */
	public void renderRotated(Matrix m) {
		if (layoutHeight > 0 && layoutWidth > 0) {
			renderedBitmap = Bitmap.createBitmap(layoutWidth, layoutHeight,
					Bitmap.Config.ARGB_8888);
			needsRedraw = true;
			Canvas c = new Canvas(renderedBitmap);
			c.drawBitmap(bitmap, drawMatrix, null);
			c.save(Canvas.ALL_SAVE_FLAG);
			c.restore();
		}
	}

	/**
	 * Same steps as setBitmapTransform, used by the pinch gesture; the rotation skips the modulo
	 * 360, which draws the same since rotation is periodic.
	 */
	public void setScaledBitmap(Bitmap bitmap, Point cp, float rotation,
			float zoom) {
		this.bitmap = bitmap;
		this.center = cp;
		this.rotation = rotation;
		this.scale = zoom;

		computeCorners(0, 0, (int) (this.bitmap.getWidth() * scale),
				(int) (this.bitmap.getHeight() * scale), rotation);

		drawMatrix = new Matrix();
		drawMatrix.setScale(zoom, zoom);
		drawMatrix.postRotate(rotation, zoom * this.bitmap.getWidth() / 2, zoom
				* this.bitmap.getHeight() / 2);
		drawMatrix.postTranslate(offsetX + handleHalfWidth, offsetY
				+ handleHalfHeight);
		renderRotated(drawMatrix);

		updateLayout(boxWidth, boxHeight, this.center.x - (boxWidth / 2),
				this.center.y - (boxHeight / 2));
	}

	/**
	 * Latest snapshot, or the unrotated source until one has been rendered.
	 */
	public Bitmap getBitMap() {
		return renderedBitmap;
	}

	/**
	 * Strokes the outline, draws the bitmap through drawMatrix, then centers the handle image on
	 * the end handle. Each draw also re-renders the snapshot and re-applies the layout from
	 * center.
	 */
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (drawOutline) {
			paint.setARGB(255, 138, 43, 226);
			paint.setStrokeWidth(5);
			canvas.drawLine(topLeft.x, topLeft.y, topRight.x, topRight.y, paint);
			canvas.drawLine(topRight.x, topRight.y, bottomRight.x,
					bottomRight.y, paint);
			canvas.drawLine(bottomRight.x, bottomRight.y, bottomLeft.x,
					bottomLeft.y, paint);
			canvas.drawLine(bottomLeft.x, bottomLeft.y, topLeft.x, topLeft.y,
					paint);
		}
		canvas.drawBitmap(bitmap, drawMatrix, paint);
	

		if (drawOutline) {
			canvas.drawBitmap(handleBitmap, endHandle.x - handleHalfWidth,
					endHandle.y - handleHalfHeight, paint);
		}

		renderRotated(drawMatrix);

		updateLayout(boxWidth, boxHeight,
				center.x - (boxWidth / 2), center.y - (boxHeight / 2));
	}

	/**
	 * Returning true for every event keeps the rest of each gesture coming to this view.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			lastSpan = 0;	
			// Adding the layout origin gives parent pixels, which stay stable while the view
			// itself moves under the finger.
			lastTouch.set(event.getX() + layoutLeft, event.getY() + layoutTop);
			// hit on the end handle (the top-right corner)
			if (hitTestHandle((int) event.getX(), (int) event.getY()) == 2) {
				System.out.println("点中了控件yidong：" + event.getX() + "|"
						+ event.getY());
				touchMode = TOUCH_HANDLE;
			} else {
				touchMode = TOUCH_DRAG;
				System.out.println("点中了控件：" + event.getX() + "|" + event.getY());
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// The second finger must land more than 10 pixels from the first to start a pinch.
			if (pointerSpan(event) > 10f) {
				touchMode = TOUCH_ZOOM;
			}
			break;
	
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting any finger ends the gesture; a remaining finger does nothing until the next
			// ACTION_DOWN.
			touchMode = TOUCH_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if ((touchMode == TOUCH_ZOOM) && (pointerSpan(event) > 10f)&&event.getPointerCount()==2) {
				float span_span = pointerSpan(event);
				// The first two-finger move records the reference span, with the scale and the
				// finger angle at that moment. The span is reset on each ACTION_DOWN.
				if (lastSpan == 0) {
					lastSpan = span_span;
					zoomFactor = scale;
					lastAngle = pointerAngle(event);
				} else {
					
					// Changes under 10 pixels are skipped without updating lastAngle, so the turn
					// adds up until a step passes the threshold.
					if (span_span - lastSpan < 10f && span_span - lastSpan > -10f) {
						break;
					}
					
					// The scale is relative to the starting span and scale. Example: 100px at start
					// and 150px now gives 1.5 times the starting scale. The image turns by the
					// fingers' turn since the previous step, in degrees.
					float sf = zoomFactor * span_span / lastSpan;
					double angle = pointerAngle(event);
					setScaledBitmap(bitmap, center, (float) toDegrees(lastAngle - angle)
							+ rotation, sf);
					lastAngle = angle;
					System.out.println("angle oo = " + pointerAngle(event)
							+ " jd  " + rotation);
				}
			}

			// Dragging the end handle sets an absolute scale from the touch distance and adds the
			// touch's turn around center to rotation.
			if (touchMode == TOUCH_HANDLE) {

				currentTouch.set(event.getX() + layoutLeft, event.getY()
						+ layoutTop);
				// scale factor from the touch's distance to the center, relative to the half diagonal
				float r = (float) Math
						.sqrt((bitmap.getWidth() * bitmap.getWidth() + bitmap
								.getHeight() * bitmap.getHeight()) / 4.0f);
				// Example: a 60×80 bitmap has half diagonal 50, so a touch 75 pixels from center
				// gives scale 1.5.
				float sf = (float) Math
						.sqrt((currentTouch.x - center.x)
								* (currentTouch.x - center.x)
								+ (currentTouch.y - center.y)
								* (currentTouch.y - center.y)) / r;
				double aa = distance(lastTouch.x, lastTouch.y, center.x,
						center.y);
				double bb = distance(currentTouch.x, currentTouch.y,
						lastTouch.x, lastTouch.y);
				double cc = distance(currentTouch.x, currentTouch.y, center.x,
						center.y);

				// Law of cosines in the triangle of center, last and current touch gives the
				// unsigned turn at center; the clamp keeps rounding above 1 from making acos
				// return NaN. Example: last (100,0) and current (0,100) from center give aa = cc =
				// 100, bb ≈ 141.4, cosB ≈ 0, so 90 degrees.
				double cosB = (aa * aa + cc * cc - bb * bb) / (2 * aa * cc);
				if (cosB > 1) {
					System.out.println(" sf:" + sf + " cosB:" + cosB);
					cosB = 1;
				}
				float dangle = (float) (Math.acos(cosB) / Math.PI * 180);

				float oodx = lastTouch.x - center.x;
				float dx = currentTouch.x - center.x;

				float doody = lastTouch.y - center.y;
				float ddy = currentTouch.y - center.y;

				// quadrants
				if (oodx == 0) {
					if ((dx > 0) && (doody >= 0) && (ddy >= 0))
						dangle = -dangle;
					else if ((dx < 0) && (doody < 0) && (ddy < 0))
						dangle = -dangle;
				} else if (dx == 0) {
					if ((oodx < 0) && (doody >= 0) && (ddy >= 0))
						dangle = -dangle;
					else if ((oodx > 0) && (doody < 0) && (ddy < 0))
						dangle = -dangle;
				} else if ((oodx == 0) || (dx == 0)) {

				} else if ((doody / oodx) < (ddy / dx)) {
					if ((oodx < 0) && (dx > 0) && (doody >= 0) && (ddy >= 0))
						dangle = -dangle;
					else if ((dx < 0) && (oodx > 0) && (doody < 0)
							&& (ddy < 0))
						dangle = -dangle;
				} else {
					if (!((dx < 0) && (oodx > 0) && (doody >= 0) && (ddy >= 0)))
						if (!((dx > 0) && (oodx < 0) && (doody < 0) && (ddy < 0)))
							dangle = -dangle;
				}

				lastTouch.x = currentTouch.x;
				lastTouch.y = currentTouch.y;

				// A touch exactly on center gives 0, replaced by 0.1; scale is capped at 3.
				if (sf == 0) {
					sf = 0.1f;
				}

				float scale_max = 3f;
				if (sf >= scale_max) {
					sf = scale_max;

				}
				setBitmapTransform(bitmap, center, dangle + rotation, sf);
				
			
			}

			if (touchMode == TOUCH_DRAG) {
				currentTouch.set(event.getX() + layoutLeft, event.getY()
						+ layoutTop);

				// center is in parent coordinates; each move adds the whole pixels of the step since
				// the previous event, and the fraction left over carries into the next step.
				int stepX = (int) (currentTouch.x - lastTouch.x);
				int stepY = (int) (currentTouch.y - lastTouch.y);
				center.x += stepX;
				center.y += stepY;

				lastTouch.x += stepX;
				lastTouch.y += stepY;

				// Only the layout moves; rotation, scale and snapshot stay as they are.
				setCPoint(this.center);
			}
			break;
		}
		return true;
	}

	

	public void setCPoint(Point p) {
		this.center = p;
		updateLayout(boxWidth, boxHeight, this.center.x - (boxWidth / 2),
				this.center.y - (boxHeight / 2));
	}

	/**
	 * true shows the outline and end handle in onDraw, false hides both.
	 */
	public void setNodraw(boolean b) {
		this.drawOutline = b;
	}

}
