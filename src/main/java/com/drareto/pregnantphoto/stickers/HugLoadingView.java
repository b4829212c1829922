/*
 * Countdown sticker: two hand images widen with progress, out of 40, toward a heart that shows a
 * day count worked out from startTime. Everything is computed once during construction from the
 * screen width and the heart's background size. Nothing updates afterwards.
 */
package com.drareto.pregnantphoto.stickers;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drareto.drareto.R;

public class HugLoadingView extends BaseStickerView {
	public HugLoadingView(Context context, int progressValue, long startTime) {
		super(context);
		progress = progressValue;
		this.startTime = startTime;
		this.initViews();
	}

	private void initViews() {
		this.inflater.inflate(R.layout.stickers_hug_loading, this);
		this.heartText = (TextView) this.findViewById(R.id.heart);
		this.leftHand = (ImageView) this.findViewById(R.id.left_hand);
		this.rightHand = (ImageView) this.findViewById(R.id.right_hand);
		parentLayout = (RelativeLayout) this.findViewById(R.id.parentLayout);

		// Gives the hands a fixed width of 11/6 of the heart width, plus a share of half the
		// screen minus two heart widths that grows with progress. For example, screen 720 and
		// heart 60 at progress 20: (360 − 120) * 20 / 40 + 110 = 230.
		int handWidth = (this.screenWidth / 2 - heartText.getBackground()
				.getIntrinsicWidth() * 2)
				* progress
				/ 40
				+ heartText.getBackground().getIntrinsicWidth() * 11 / 6;

		ViewGroup.LayoutParams layoutParams_leftHand = leftHand
				.getLayoutParams();
		layoutParams_leftHand.width = handWidth;
		leftHand.setLayoutParams(layoutParams_leftHand);

		ViewGroup.LayoutParams layoutParams_rightHand = rightHand
				.getLayoutParams();
		layoutParams_rightHand.width = handWidth;
		rightHand.setLayoutParams(layoutParams_rightHand);
		// startTime is in milliseconds. The text shows the whole days left until startTime,
		// clamped at 0, taken away from 280. For example, startTime 10 days ahead shows 270, and a
		// past startTime shows 280.
		heartText
				.setText((280 - (this.startTime / 1000 - (System
						.currentTimeMillis() / 1000) < 0 ? 0 : this.startTime
						/ 1000 - (System.currentTimeMillis() / 1000)) / 86400)
						+ "");
	}

	private long startTime;
	private TextView heartText;
	private ImageView leftHand;
	private ImageView rightHand;

}
