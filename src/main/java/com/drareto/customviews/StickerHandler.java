package com.drareto.customviews;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the UI thread for {@link ImageStickerView}: message 1 (from setRegions, after the loader
 * thread) adds the loaded stickers as views.
 */
class StickerHandler extends Handler {
	final ImageStickerView view;

	StickerHandler(ImageStickerView view) {
		super(Looper.getMainLooper());
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1)
			view.addImageViews(view.images);
	}
}
