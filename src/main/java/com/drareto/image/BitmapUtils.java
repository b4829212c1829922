package com.drareto.image;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;

/** Bitmap loading, scaling, merging and capture for the screens. */
public class BitmapUtils {
	/** Mirror mode for {@link #mirrorBitmap}: flip left to right, the only mode. */
	public static final int flipMode = 0;

	/** A new bitmap of the given size; the input is neither recycled nor returned. */
	public static Bitmap scaleBitmap(Bitmap bitmap, float width, float height) {
		Matrix matrix = new Matrix();
		matrix.postScale(width / bitmap.getWidth(), height / bitmap.getHeight());
		Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return scaled == bitmap ? bitmap.copy(bitmap.getConfig(), true) : scaled;
	}

	public static Bitmap loadBitmap(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	public static Bitmap loadBitmap(Context context, Uri uri) {
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** A new bitmap of base with over drawn at (left, top). */
	public static Bitmap mergeBitmap(Bitmap base, Bitmap over, int left, int top) {
		Bitmap result = base.copy(Bitmap.Config.ARGB_8888, true);
		new Canvas(result).drawBitmap(over, left, top, null);
		return result;
	}

	/** A new bitmap of the view as drawn. */
	public static Bitmap captureView(View view) {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** A new bitmap mirrored by mode ({@link #flipMode}). */
	public static Bitmap mirrorBitmap(Bitmap bitmap, int mode) {
		Matrix matrix = new Matrix();
		matrix.preScale(-1, 1);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** The square thumbnail of an image file, size by size. */
	public static Bitmap decodeSampled(File file, int size) {
		return loadCroppedBitmap(file.getAbsolutePath(), size, size);
	}

	private static String TAG = BitmapUtils.class.getSimpleName();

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
