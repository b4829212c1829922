/*
 * Handles clicks on the sticker category tabs. The view's tag picks which sticker set the activity
 * shows, then that tab is marked selected. Unknown tags do nothing. The tag must be non-null and
 * the view a StickerView.
 */
package com.drareto.pregnantphoto.processphoto;

import android.view.View;

import com.drareto.pregnantphoto.stickers.StickerView;

class StickerTagClickListener implements View.OnClickListener {
	final BKPregnantProcessPhotoActivity activity;

	StickerTagClickListener(BKPregnantProcessPhotoActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		if (v.getTag().toString().equals("chengzhang")) {
			activity.showMainStickers();
			((StickerView) v).select();
		} else if (v.getTag().toString().equals("biaoqing")) {
			activity.showFaceStickers();
			((StickerView) v).select();
		} else if (v.getTag().toString().equals("tianqi")) {
			activity.showMoodStickers();
			((StickerView) v).select();
		}
	}
}
