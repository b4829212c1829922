/*
 * Music sticker whose icon is one of ten drawables, icon_music_1 to icon_music_10. The choice
 * depends on progress in groups of four steps.
 */
package com.drareto.pregnantphoto.stickers;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drareto.drareto.R;

public class MusicIconStickerView extends BaseStickerView {

	private ImageView musicImage;

	public MusicIconStickerView(Context context, int progress) {
		super(context);
		this.progress = progress;
		this.initViews();
	}

	private void initViews() {
		this.inflater.inflate(R.layout.stickers_music, this);
		musicImage = (ImageView) this.findViewById(R.id.musicImageView);
		parentLayout = (RelativeLayout) this.findViewById(R.id.parentLayout);
		Integer[] musicImageIds = this.getDrawableIds(10, "icon_music_");
		// Maps progress 1–40 to indexes 0–9. For example, 5 → 5 % 4 = 1 → 5 / 4 = 1, and 8 → 8 % 4
		// = 0 → 8 / 4 − 1 = 1. Progress must stay within 1–40, or the index falls outside the
		// array.
		if (progress % 4 > 0) {
			musicImage.setBackgroundResource(musicImageIds[progress / 4]);
		} else {
			musicImage.setBackgroundResource(musicImageIds[progress / 4 - 1]);
		}

	}

}
