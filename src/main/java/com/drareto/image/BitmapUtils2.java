package com.drareto.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class BitmapUtils2 {
	private static String TAG = BitmapUtils2.class.getSimpleName();

	/** Determine the amount of scaling when loading the bitmap */
    public static int computeSampleSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScaleMode scaleMode) {
        if (scaleMode == ScaleMode.FIT) {
        	return (float) srcWidth / srcHeight > (float) dstWidth / dstHeight ? srcWidth / dstWidth : srcHeight / dstHeight;
        }
        // ScaleMode.CROP
        return (float) srcWidth / srcHeight > (float) dstWidth / dstHeight ? srcHeight / dstHeight : srcWidth / dstWidth;
    }
    
    /** Scale and crop a bitmap and recycle the input bitmap */
    public static Bitmap cropCenter(Bitmap bitmap, int dstWidth, int dstHeight) {
        if (bitmap == null) {
			return null;
		}
        Bitmap result = scaleBitmap(bitmap, dstWidth, dstHeight, ScaleMode.CROP);
        bitmap.recycle();
        return result;
    }
    
    /** Scale and crop a bitmap into a new bitmap */
    public static Bitmap scaleBitmap(Bitmap bitmap, int dstWidth, int dstHeight, ScaleMode scaleMode) {
    	// this is where the bitmap is actually scaled/cropped
		Rect src = getSourceRect(bitmap.getWidth(), bitmap.getHeight(), dstWidth, dstHeight, scaleMode);
		Rect dst = getTargetRect(bitmap.getWidth(), bitmap.getHeight(), dstWidth, dstHeight, scaleMode);

		// create new bitmap with the target size
		Bitmap result = Bitmap.createBitmap(dst.width(), dst.height(), Bitmap.Config.ARGB_8888);
		new Canvas(result).drawBitmap(bitmap, src, dst, new Paint(Paint.FILTER_BITMAP_FLAG));

		return result;
	}

    /** Scales and crops a bitmap file to the requested dimensions */
	public static Bitmap loadCroppedBitmap(String filename, int dstWidth, int dstHeight) {
		return cropCenter(loadScaledBitmap(filename, dstWidth, dstHeight, ScaleMode.CROP), dstWidth, dstHeight);
	}

    
    /**
     * Decodes an image file subsampled towards the requested size
     **/
    public static Bitmap loadScaledBitmap(String filename, int dstWidth, int dstHeight, ScaleMode scaleMode) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filename, options);
		
        options.inJustDecodeBounds = false;
        options.inSampleSize = computeSampleSize(options.outWidth, options.outHeight, dstWidth, dstHeight, scaleMode);
		Bitmap unscaledBitmap = BitmapFactory.decodeFile(filename, options);
		
		return unscaledBitmap;
	}


	public static Rect getSourceRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScaleMode scaleMode) {
		if (scaleMode == ScaleMode.CROP) {
			float dstAspect = (float) dstWidth / dstHeight;
			float bitmapAspect = (float) srcWidth / srcHeight;
	
			if (bitmapAspect > dstAspect) {
				int srcRectWidth = (int) (srcHeight * dstAspect);
				int srcRectLeft = (srcWidth - srcRectWidth) / 2;
				return new Rect(srcRectLeft, 0, srcRectLeft + srcRectWidth, srcHeight);
			}
	
			int srcRectHeight = (int) (srcWidth / dstAspect);
			int scrRectTop = (srcHeight - srcRectHeight) / 2;
			return new Rect(0, scrRectTop, srcWidth, scrRectTop + srcRectHeight);
		}
		return new Rect(0, 0, srcWidth, srcHeight);
	}

	public static Rect getTargetRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScaleMode scaleMode) {
		if (scaleMode == ScaleMode.FIT) {
			float aspect = (float) srcWidth / srcHeight;
			if (aspect > (float) dstWidth / dstHeight) {
				return new Rect(0, 0, dstWidth, (int) (dstWidth / aspect));
			}
			return new Rect(0, 0, (int) (aspect * dstHeight), dstHeight);
		}
		return new Rect(0, 0, dstWidth, dstHeight);
	}

}
