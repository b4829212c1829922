/*
 * Hides the visible sticker scroll view with the push-out animation on any touch.
 */
package com.drareto.pregnantphoto.processphoto;

import android.view.MotionEvent;
import android.view.View;

class TouchHideListener implements View.OnTouchListener {
	final BKPregnantProcessPhotoActivity activity;

	TouchHideListener(BKPregnantProcessPhotoActivity a) {
		activity = a;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (activity.stickersScrollView.getVisibility() == View.VISIBLE) {
			activity.stickersScrollView
					.setAnimation(activity.pushOutAnimation);// 设置切换出的动画
			activity.pushOutAnimation.start();
			activity.stickersScrollView.setVisibility(View.GONE);
		}
		// Leaving the touch unconsumed lets the touched view still handle it.
		return false;
	}
}
