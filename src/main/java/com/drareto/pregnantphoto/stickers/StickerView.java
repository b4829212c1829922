/*
 * Draws one of three tab-like stickers whose state lives in the view's tag: chengzhang, biaoqing
 * or tianqi, each optionally suffixed _click for the selected look. initView sizes the sticker to
 * a quarter of screenWidth, then applyStyle maps the tag to an image, a string and a text color.
 * select() resets each sibling with a different tag through invalidate(Rect), which strips the
 * suffix, then marks this sticker selected.
 */
package com.drareto.pregnantphoto.stickers;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drareto.drareto.R;

public class StickerView extends BaseStickerView {
	private RelativeLayout stickerLayout;
	/**
	 * Cached copy of the tag, refreshed by applyStyle and invalidate; select compares siblings
	 * against it.
	 */
	private String stickerType;
	private ImageView stickerImage;
	private TextView stickerText;

	public StickerView(Context context, String flag) {
		super(context);
		setTag(flag);
		initView();

	}

	private void initView() {
		inflater.inflate(R.layout.sticker_layout, this);
		stickerLayout = (RelativeLayout) findViewById(R.id.parentLayput);
		stickerImage = (ImageView) findViewById(R.id.sticker_ImageView);
		stickerText = (TextView) findViewById(R.id.sticker_TextView);
		adjustWidth();
	}

	private void applyStyle(){
		// A tag matching none of the six values leaves the image and text as inflated.
		stickerType = getTag().toString();
		// Plain tags use the _1 images with ticker_hui_color text; _click tags use the _0 images
		// with ticker_bai_color.
		if(stickerType.equals("chengzhang")){			
			stickerImage.setImageResource(R.drawable.btn_yangshi_cz_1);
			stickerText.setText(R.string.chengzhang);
			stickerText.setTextColor(getResources().getColor(R.color.ticker_hui_color));
		}else if(stickerType.equals("biaoqing")){
			stickerImage.setImageResource(R.drawable.btn_yangshi_mm_1);
			stickerText.setText(R.string.biaoqing);
			stickerText.setTextColor(getResources().getColor(R.color.ticker_hui_color));
		}else if(stickerType.equals("tianqi")){
			stickerImage.setImageResource(R.drawable.btn_yangshi_tx_1);
			stickerText.setText(R.string.tianqi);
			stickerText.setTextColor(getResources().getColor(R.color.ticker_hui_color));
		}else if(stickerType.equals("chengzhang_click")){
			stickerImage.setImageResource(R.drawable.btn_yangshi_cz_0);
			stickerText.setText(R.string.chengzhang);
			stickerText.setTextColor(getResources().getColor(R.color.ticker_bai_color));
		}else if(stickerType.equals("biaoqing_click")){
			stickerImage.setImageResource(R.drawable.btn_yangshi_mm_0);
			stickerText.setText(R.string.biaoqing);
			stickerText.setTextColor(getResources().getColor(R.color.ticker_bai_color));
		}else if(stickerType.equals("tianqi_click")){
			stickerImage.setImageResource(R.drawable.btn_yangshi_tx_0);
			stickerText.setText(R.string.tianqi);
			stickerText.setTextColor(getResources().getColor(R.color.ticker_bai_color));
		}
	}
	
	public void adjustWidth() {
		ViewGroup.LayoutParams parms = stickerLayout.getLayoutParams();
		// Four stickers fill one screen width; a 1080-pixel screenWidth gives 270 each.
		parms.width = screenWidth/4;
		stickerLayout.setLayoutParams(parms);
		applyStyle();
	}

	/**
	 * Example: calling this on tianqi with siblings chengzhang and biaoqing_click turns
	 * biaoqing_click into biaoqing, restyles chengzhang unchanged, and makes this sticker
	 * tianqi_click.
	 */
	public void select(){
		LinearLayout parentLayout = (LinearLayout)getParent();
		// Siblings are matched by exact tag, so this sticker and any sibling sharing its tag are
		// skipped; every child needs a non-null tag for this equals call.
		for(int i=0;i<parentLayout.getChildCount();i++){
			if(!parentLayout.getChildAt(i).getTag().equals(stickerType)){
				parentLayout.getChildAt(i).invalidate(null);
			}
		}
		// contains matches both the plain and the _click form, so an already selected sticker
		// stays selected.
		if(stickerType.contains("chengzhang")){
			setTag("chengzhang_click");
		}else if(stickerType.contains("biaoqing")){
			setTag("biaoqing_click");
		}else if(stickerType.contains("tianqi")){
			setTag("tianqi_click");
		}
		applyStyle();
	}
	
	@Override
	public void invalidate(Rect dirty) {
		stickerType = getTag().toString();
		
		// The width is reapplied exactly as in adjustWidth.
		ViewGroup.LayoutParams parms = stickerLayout.getLayoutParams();
		parms.width = screenWidth/4;
		stickerLayout.setLayoutParams(parms);
		
		// contains maps both the plain and the _click tag back to the plain tag and unselected
		// style, so tianqi_click becomes tianqi.
		if(stickerType.contains("chengzhang")){
			setTag("chengzhang");
			stickerImage.setImageResource(R.drawable.btn_yangshi_cz_1);
			stickerText.setText(R.string.chengzhang);
			stickerText.setTextColor(getResources().getColor(R.color.ticker_hui_color));
		}else if(stickerType.contains("biaoqing")){
			setTag("biaoqing");
			stickerImage.setImageResource(R.drawable.btn_yangshi_mm_1);
			stickerText.setText(R.string.biaoqing);
			stickerText.setTextColor(getResources().getColor(R.color.ticker_hui_color));
		}else if(stickerType.contains("tianqi")){
			setTag("tianqi");
			stickerImage.setImageResource(R.drawable.btn_yangshi_tx_1);
			stickerText.setText(R.string.tianqi);
			stickerText.setTextColor(getResources().getColor(R.color.ticker_hui_color));
		}
	}

	
}
