/*
 * One-shot layout pass for BaopaLoadingView. On the first global layout where the percent layout
 * has a nonzero width, it fixes the sizes at their measured values. It then moves the marker image
 * along the bar in proportion to progress out of 40 and pins the flag near the bar's right end.
 * Later layout passes, including those set off by the setLayoutParams calls here, do nothing
 * because laidOut is cleared.
 */
package com.drareto.pregnantphoto.stickers;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class ProgressLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final BaopaLoadingView owner;

	ProgressLayoutListener(BaopaLoadingView owner) {
		this.owner = owner;
	}

	@Override
	public void onGlobalLayout() {
		// A zero width means the layout has not been measured yet, so the work waits for a later
		// pass.
		if (owner.laidOut && owner.percentProgressLayout.getWidth() != 0) {
			owner.laidOut = false;

			RelativeLayout.LayoutParams parentParams = (RelativeLayout.LayoutParams) owner.parentLayout
					.getLayoutParams();
			// The parent is widened by the marker's width so the marker still fits when it sits at
			// the bar's far end.
			parentParams.width = owner.percentProgressLayout.getWidth()
					+ owner.baopaImage.getWidth();
			owner.parentLayout.setLayoutParams(parentParams);
			RelativeLayout.LayoutParams percentLayoutParams = (RelativeLayout.LayoutParams) owner.percentProgressLayout
					.getLayoutParams();
			// Locks the current measured width and height into explicit params.
			percentLayoutParams.width = owner.percentProgressLayout.getWidth();
			percentLayoutParams.height = owner.percentProgressLayout
					.getHeight();
			owner.percentProgressLayout.setLayoutParams(percentLayoutParams);
			RelativeLayout.LayoutParams layoutParams_progress = new RelativeLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT);
			// Makes the progress image fill the percent layout.
			owner.progressImage.setLayoutParams(layoutParams_progress);
			// Sets left = (W − 2 * padLeft) * progress / 40 + padLeft, keeping the current top.
			// For example, W 400, padLeft 20 and progress 10 give 360 * 10 / 40 + 20 = 110.
			owner.setViewMargins(
					owner.baopaImage,
					(owner.percentProgressLayout.getWidth() - owner.percentProgressLayout.getPaddingLeft() * 2)
							* owner.progress / 40
							+ owner.percentProgressLayout.getPaddingLeft(),
					owner.baopaImage.getTop());
			// Sets flag left = W − flagWidth + markerWidth / 2 − padRight. For example, W 400,
			// flag 30, marker 60 and padRight 20 give 380.
			owner.setViewMargins(owner.baopaFlagImage, owner.percentProgressLayout.getWidth()- owner.baopaFlagImage.getWidth()+owner.baopaImage.getWidth()/2-owner.percentProgressLayout.getPaddingRight(), owner.baopaFlagImage.getTop());
		}
	}
}
