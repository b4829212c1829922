/*
 * Percentage loading sticker: progress out of 40 is shown both as percent text and as the clip
 * level of the bar's background drawable.
 */
package com.drareto.pregnantphoto.stickers;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drareto.drareto.R;

public class LoadingStickerView extends BaseStickerView {

	private TextView percentText;
	private TextView loadingText;
	private View percentBar;

	public LoadingStickerView(Context context, int progress) {
		super(context);
		this.progress = progress;
		this.initViews();
	}

	private void initViews() {
		this.inflater.inflate(R.layout.stickers_loading, this);
		percentText = (TextView) this.findViewById(R.id.percentTextView);
		loadingText = (TextView) this.findViewById(R.id.loadingTextView);
		percentBar = this.findViewById(R.id.percentProgressBar);
		parentLayout = (RelativeLayout) this.findViewById(R.id.parentLayout);
		// Integer percent of 40 steps, for example progress 10 → "25%" and progress 3 → "7%".
		percentText.setText(this.progress * 100 / 40 + "%");
		ClipDrawable background = (ClipDrawable) percentBar.getBackground();
		// Same 40-step mapping onto the 0–10000 ClipDrawable range as the percent text, added to
		// the current level.
		background.setLevel(background.getLevel() + progress * 10000 / 40);
	}
}
