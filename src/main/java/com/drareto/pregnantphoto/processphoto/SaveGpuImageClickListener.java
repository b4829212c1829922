/*
 * On click, turns off drawing of the gallery's top view and captures the gallery view as a bitmap.
 * It then saves the bitmap asynchronously into "GPUImage" under a millisecond timestamp name, with
 * no follow-up after the save.
 */
package com.drareto.pregnantphoto.processphoto;

import android.graphics.Bitmap;
import android.view.View;

import com.drareto.image.BitmapUtils;

class SaveGpuImageClickListener implements View.OnClickListener {
	final TestImageActivity activity;

	SaveGpuImageClickListener(TestImageActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.galleryView.getTopView().setIsNeedDraw(false);
		activity.galleryView.getTopView().invalidate();
		Bitmap bitmap = BitmapUtils.captureView(activity.galleryView);
		activity.saveBitmapAsync(bitmap, "GPUImage",
				System.currentTimeMillis() + ".jpg", activity,
				new NoOpSaveCallback(this));

	}
}
