/*
 * Decodes one file on a background thread into a thumbnail sized by the activity's itemSize and
 * stores it in the grid adapter's cache. Then, on the UI thread, it draws the thumbnail into the
 * cell whose tag still equals the file name.
 */
package com.drareto.drareto.album;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.drareto.customviews.BKAlbumImageView;
import com.drareto.image.BitmapUtils;

import java.io.File;

class AlbumThumbnailLoadTask extends AsyncTask
{
	private File file;
	final AlbumImageGridAdapter owner;

	AlbumThumbnailLoadTask( AlbumImageGridAdapter owner )
	{
		this.owner = owner;
	}

	private Bitmap decodeBitmap( File file )
	{
		Bitmap btp = null;
		try
		{
			btp = BitmapUtils.decodeSampled(file, owner.activity.itemSize);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return btp;
	}

	protected Bitmap loadBitmap( File... params )
	{
		// The file is kept in a field because showBitmap runs later on the UI thread and needs its
		// name.
		this.file = params[0];
		Bitmap bitmap = decodeBitmap(params[0]);
		if (bitmap != null)
		{
			owner.putBitmap(file.getName(), bitmap);
		}
		return bitmap;
	}

	protected void showBitmap( Bitmap bitmap )
	{
		super.onPostExecute(bitmap);
		BKAlbumImageView imageView = (BKAlbumImageView) owner.gridView.findViewWithTag(file.getName());
		if ((imageView != null) && (bitmap != null))
			imageView.setPhotoImageBitMap(bitmap);
	}

	@Override
	protected Object doInBackground( Object... params )
	{
		return loadBitmap((File[]) params);
	}

	@Override
	protected void onPostExecute( Object result )
	{
		showBitmap((Bitmap) result);
	}
}
