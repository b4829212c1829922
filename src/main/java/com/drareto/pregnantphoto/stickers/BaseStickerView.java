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

/**
 * Base for sticker views. Subclasses inflate through inflater and set parentLayout, which
 * captureParentBitmap renders.
 */
public class BaseStickerView extends RelativeLayout {

	protected Context context;
	protected LayoutInflater inflater;
	protected RelativeLayout parentLayout;
	protected int screenWidth;
	protected int progress = 1;
	protected int step = 1;
	protected boolean bought = true;
	
	public BaseStickerView(Context paramContext) {
		super(paramContext);
		// With a null context, context and inflater stay null and screenWidth stays 0.
		if (paramContext != null) {
			this.context = paramContext;
			this.inflater = LayoutInflater.from(this.context);
			screenWidth = AppUtils.getScreenWidth(context);
		}
	}

	public BaseStickerView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		if (paramContext != null) {
			this.context = paramContext;
			this.inflater = LayoutInflater.from(this.context);
			screenWidth = AppUtils.getScreenWidth(context);
		}
	}

	public BaseStickerView(Context paramContext,
			AttributeSet paramAttributeSet, int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
		if (paramContext != null) {
			this.context = paramContext;
			this.inflater = LayoutInflater.from(this.context);
			screenWidth = AppUtils.getScreenWidth(context);
		}
	}

	/**
	 * Returns null when parentLayout was never set or the capture returns null.
	 */
	public Bitmap captureParentBitmap() {
		Bitmap localbitmap1 = null;
		if (parentLayout != null) {
			Bitmap localbitmap2 = BitmapUtils.captureView(parentLayout);
			if (localbitmap2 != null) {
				localbitmap1 = localbitmap2;
			}
		}
		return localbitmap1;
	}

	/**
	 * Sets the left and top margins and zeroes the right and bottom margins. Width and height are
	 * copied from the old params, but any RelativeLayout rules on them are not carried over.
	 */
	public void setViewMargins(View paramView, int paramInt1, int paramInt2) {
		ViewGroup.MarginLayoutParams localMarginLayoutParams = new ViewGroup.MarginLayoutParams(
				paramView.getLayoutParams());
		localMarginLayoutParams.setMargins(paramInt1, paramInt2, 0, 0);
		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
				localMarginLayoutParams);

		paramView.setLayoutParams(localLayoutParams);
	}

	/**
	 * Looks up drawables named name1 to name<count>. getIdentifier gives 0 for any name with no
	 * match.
	 */
	public Integer[] getDrawableIds(int count, String name) {
		Integer localInteger[] = new Integer[count];
		for (int i = 0; i < count; i++) {
			int resId = getResources().getIdentifier(name + (i + 1),
					"drawable", context.getPackageName());
			localInteger[i] = resId;
		}
		return localInteger;
	}

	public boolean isBuied() {
		return bought;
	}
	
	/**
	 * Returns the view's centre in its parent's coordinates.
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
