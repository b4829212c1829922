// Stand-in for GPUImage 1.x's pass-through filter (a GL shader there): the image as it is.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageFilter {
	/** A new bitmap of the image as this filter renders it. */
	Bitmap apply(Bitmap image) {
		return image.copy(Bitmap.Config.ARGB_8888, false);
	}
}
