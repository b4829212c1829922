/*
 * Loads a cropped bitmap for each sticker item on its own thread, stores it back on the item, and
 * passes the whole array to the callback's setRegions. With a null or empty array it calls
 * clearRegions instead. ImageStickerView sets the images and callback before start, since run
 * reads both.
 */
package com.drareto.customviews;

import android.graphics.Bitmap;

import com.drareto.image.BitmapUtils;

/**
 * bitmap load thread
 */
class BitmapLoaderThread extends Thread {
	private StickerItem[] images = null;
	private RegionListener callback = null;
    private String logTag = getClass().getSimpleName();
    final ImageStickerView view;
	BitmapLoaderThread(ImageStickerView view) {
        super();
        this.view = view;
	}
	
	public void setCallback(RegionListener callback) {
		this.callback  =callback;
	}
	
	public void setImages(StickerItem[] images) {
		this.images = images;
	}
	
	@Override
	public void run(){
		if (images != null && images.length > 0){
	    	for (int i=0; i<images.length; i++){
                // Each image is cropped to its item's own width and height.
                Bitmap bitmapLoaded = BitmapUtils.loadCroppedBitmap(images[i].getImagePath(), images[i].getWidth(), images[i].getHeight());
                images[i].setBitmap(bitmapLoaded);
	    	}
            callback.setRegions(images);
	    }else {
	    	if (callback != null){
		    	callback.clearRegions();
	    	}	
	    }
	}
}
