/*
 * Base RelativeLayout for sticker views. It stores the context, an inflater and the screen width
 * for subclasses, which inflate their own layouts. Subclasses set parentLayout, the region
 * captureParentBitmap turns into a bitmap. progress, step and bought are shared fields that
 * subclasses read. Most subclasses here treat progress as a value from 1 to 40.
 */
package com.drareto.pregnantphoto.stickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.drareto.image.BitmapUtils;
import com.drareto.tools.AppUtils;

public class BaseStickerView extends RelativeLayout {

	protected Context context;
	protected LayoutInflater inflater;
	protected RelativeLayout parentLayout;
	protected int screenWidth;
	protected int progress = 1;
	protected int step = 1;
	protected boolean bought = true;
	
	public BaseStickerView(Context context) {
		super(context);
		// With a null context, context, inflater and screenWidth stay unset. The subclasses'
		// initViews use inflater, so they need a non-null context.
		if (context != null) {
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
			screenWidth = AppUtils.getScreenWidth(context);
		}
	}

	public BaseStickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (context != null) {
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
			screenWidth = AppUtils.getScreenWidth(context);
		}
	}

	public BaseStickerView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (context != null) {
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
			screenWidth = AppUtils.getScreenWidth(context);
		}
	}

	/**
	 * Returns null when no subclass has set parentLayout or when the capture yields nothing.
	 */
	public Bitmap captureParentBitmap() {
		Bitmap bitmap = null;
		if (parentLayout != null) {
			Bitmap captured = BitmapUtils.captureView(parentLayout);
			if (captured != null) {
				bitmap = captured;
			}
		}
		return bitmap;
	}

	/**
	 * Only the left and top margins are kept, and right and bottom become 0. The
	 * MarginLayoutParams overload of the RelativeLayout.LayoutParams constructor is chosen here,
	 * which carries over size and margins but not RelativeLayout placement rules from the old
	 * params.
	 */
	public void setViewMargins(View view, int left, int top) {
		ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(
				view.getLayoutParams());
		marginParams.setMargins(left, top, 0, 0);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				marginParams);

		view.setLayoutParams(layoutParams);
	}

	/**
	 * Looks up the drawables name1 through name<count>, so ("icon_music_", 10) gives icon_music_1
	 * to icon_music_10. getIdentifier returns 0 for a name with no matching resource.
	 */
	public Integer[] getDrawableIds(int count, String name) {
		Integer drawableIds[] = new Integer[count];
		for (int i = 0; i < count; i++) {
			int resId = getResources().getIdentifier(name + (i + 1),
					"drawable", context.getPackageName());
			drawableIds[i] = resId;
		}
		return drawableIds;
	}

	public boolean isBuied() {
		return bought;
	}
	
	/**
	 * Center of this view in its parent's coordinates, for example left 100 and width 50 give x =
	 * 125. Before layout it is (0, 0).
	 */
	public Point getPoint() {
		Point point = null;
		if (this == null) {
			point = new Point();
		} else {
			point = new Point();
			point.x = getLeft() + getWidth() / 2;
			point.y = getTop() + getHeight() / 2;
		}
		return point;
	}

	public void setBuied(boolean bought) {
		this.bought = bought;
	}

}
