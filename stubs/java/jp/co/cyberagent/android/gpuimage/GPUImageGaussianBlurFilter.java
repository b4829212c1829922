// Stand-in for GPUImage 1.x's Gaussian blur (a GL shader there): blurs by shrinking and re-growing with smoothing.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageGaussianBlurFilter extends GPUImageFilter {
	@Override
	Bitmap apply(Bitmap image) {
		Bitmap small = Bitmap.createScaledBitmap(image, Math.max(image.getWidth() / 8, 1),
				Math.max(image.getHeight() / 8, 1), true);
		Bitmap blurred = Bitmap.createScaledBitmap(small, image.getWidth(), image.getHeight(), true);
		if (small != blurred)
			small.recycle();
		return blurred;
	}
}
