// Stand-in for GPUImage 1.x's GPUImageView (a GL view there): shows its own copy of the image, through the
// filter, filling the view.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

public class GPUImageView extends ImageView {
	private Bitmap image;
	private Bitmap shown;
	private GPUImageFilter filter = new GPUImageFilter();

	public GPUImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_CROP);
	}

	public void setImage(Bitmap bitmap) {
		image = bitmap.copy(Bitmap.Config.ARGB_8888, false);
		show();
	}

	public void setImage(Uri uri) {
		try {
			InputStream in = getContext().getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			if (bitmap != null)
				setImage(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setFilter(GPUImageFilter filter) {
		this.filter = filter;
		show();
	}

	/** A new bitmap of what the view shows, at its size (the image's size before the first layout). */
	public Bitmap getCurrentBitMap() {
		if (image == null)
			return null;
		int width = getWidth() > 0 ? getWidth() : image.getWidth();
		int height = getHeight() > 0 ? getHeight() : image.getHeight();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		if (getWidth() > 0)
			draw(new Canvas(bitmap));
		else
			new Canvas(bitmap).drawBitmap(shown, 0, 0, null);
		return bitmap;
	}

	private void show() {
		if (image != null) {
			shown = filter.apply(image);
			setImageBitmap(shown);
		}
	}
}
