package com.drareto.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.drareto.drareto.R;

/**
 * Square cell of the album grid: a photo's thumbnail, with a check mark in its corner while selected.
 */
public class BKAlbumImageView extends ImageView {
	private final Drawable selectedMark;

	public BKAlbumImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		selectedMark = context.getResources().getDrawable(R.drawable.icon_select_yes);
	}

	/** The album's cache owns the bitmap, so it is only shown here, never recycled. */
	public void setPhotoImageBitMap(Bitmap bitmap) {
		setImageBitmap(bitmap);
	}

	public void setSelectedShowOrHide(boolean show) {
		setSelected(show);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isSelected()) {
			int size = selectedMark.getIntrinsicWidth();
			selectedMark.setBounds(getWidth() - size, getHeight() - size, getWidth(), getHeight());
			selectedMark.draw(canvas);
		}
	}
}
