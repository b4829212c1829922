package com.drareto.image;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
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
		return BitmapUtils2.loadCroppedBitmap(file.getAbsolutePath(), size, size);
	}
}
