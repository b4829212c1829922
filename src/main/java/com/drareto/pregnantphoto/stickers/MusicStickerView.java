/*
 * Music sticker using the same layout as MusicIconStickerView, but the caller chooses its image
 * through setFaceImage instead of it being picked from progress.
 */
package com.drareto.pregnantphoto.stickers;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drareto.drareto.R;

public class MusicStickerView extends BaseStickerView {
	private ImageView musicImage;

	public MusicStickerView(Context context) {
		super(context);
		this.initViews();
	}

	private void initViews() {
		this.inflater.inflate(R.layout.stickers_music, this);
		parentLayout = (RelativeLayout) this.findViewById(R.id.parentLayout);
		musicImage = (ImageView) this.findViewById(R.id.musicImageView);
	}
	
	/**
	 * Does nothing when musicImage is null.
	 */
	public void setFaceImage(Integer faceResourceId) {
		if (musicImage != null) {
			musicImage.setBackgroundResource(faceResourceId);
		}
	}

}
