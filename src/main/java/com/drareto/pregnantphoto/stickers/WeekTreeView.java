/*
 * Shows a tree image and week label chosen by a progress value, with a price image beside the tree
 * that is hidden when bought is true.
 */
package com.drareto.pregnantphoto.stickers;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drareto.drareto.R;

public class WeekTreeView extends BaseStickerView {
	private ImageView treeImage,priceImage;
	private String weekString;
	private TextView weekText;

	public WeekTreeView(Context context, int progress, boolean bought) {
		super(context);
		// Both must be set before initView, which indexes the tree backgrounds and builds the
		// label from progress.
		this.progress = progress;
		this.bought = bought;
		initView();
	}
        
	private void initView(){
		inflater.inflate(R.layout.stickers_tree, this);
		Integer[] backgrounds = getDrawableIds(40, "icon_shu");
		treeImage = (ImageView) findViewById(R.id.treeImageView);
		priceImage = (ImageView) findViewById(R.id.priceImageView);
		weekText = (TextView) findViewById(R.id.weekText);
		weekText.setText(getWeekString());
		parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
		// progress is 1-based: progress 1 takes backgrounds[0], and any value outside the array's
		// range throws.
		treeImage.setBackgroundResource(backgrounds[progress-1]);
		// The offset passed is half of each image's intrinsic width added together, so widths of
		// 200 and 40 pixels give 120.
		setViewMargins(priceImage, treeImage.getBackground().getIntrinsicWidth()/2 + priceImage.getBackground().getIntrinsicWidth()/2, priceImage.getTop());
		if(bought){
			// INVISIBLE keeps the price image's space in the layout.
			priceImage.setVisibility(View.INVISIBLE);
		}
	}

	public String getWeekString(){	
		// The label is a stage word with the number appended without a space, so 20 gives
		// metakinesis20; outside 1 to 40 the previous weekString, initially null, is returned.
		if(progress>=1 && progress<=13){
			weekString = "early stage"+progress;
		}else if(progress >= 14 && progress<= 26){
			weekString = "metakinesis"+progress;
		}else if(progress >= 27 && progress <= 39){
			weekString = "later period"+progress;
		}else if(progress == 40){
			weekString = "congratulation"+progress;
		}

		return weekString;
	}
	
	public void setPriceViewVisibility(int visibility){
		if(priceImage!=null){
			priceImage.setVisibility(visibility);
		}
	}

}
