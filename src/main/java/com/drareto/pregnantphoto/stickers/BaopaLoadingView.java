/*
 * Progress sticker with a clipped bar and a moving marker image, where progress counts from 0 to
 * 40. The constructor sets the bar's clip level right away. Marker and flag placement waits for
 * ProgressLayoutListener, because it needs measured widths that exist only after layout.
 */
package com.drareto.pregnantphoto.stickers;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drareto.drareto.R;

public class BaopaLoadingView extends BaseStickerView {

	RelativeLayout percentProgressLayout;

	public BaopaLoadingView(Context context, int prg) {
		super(context);
		progress = prg;
		this.initViews();
	}

	/**
	 * Set to true here and cleared by ProgressLayoutListener on its first run with a nonzero
	 * width, so positioning happens only once.
	 */
	boolean laidOut = true;

	private void initViews() {
		this.inflater.inflate(R.layout.stickers_baby_loading, this);
		progressImage = (ImageView) this.findViewById(R.id.progtessBar);
		baopaImage = (ImageView) this.findViewById(R.id.baopaImageView);
		baopaFlagImage = (ImageView) this.findViewById(R.id.baopaFlagImageView);
		parentLayout = (RelativeLayout) this.findViewById(R.id.parentLayout);
		percentProgressLayout = (RelativeLayout) this
				.findViewById(R.id.percentProgressBarLayout);
		percentProgressLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ProgressLayoutListener(this));
		ClipDrawable background = (ClipDrawable) progressImage.getBackground();
		// A ClipDrawable level runs from 0 to 10000. progress*10000/40 maps 40 steps onto that
		// range, for example 10 → 2500, a quarter shown. The value is added to the current level,
		// not set outright.
		background.setLevel(background.getLevel() + progress * 10000 / 40);
	}

	ImageView progressImage;
	ImageView baopaImage;
	ImageView baopaFlagImage;
}
