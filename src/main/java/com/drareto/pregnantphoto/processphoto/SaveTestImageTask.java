/*
 * Saves a bitmap in the background as a quality-80 JPEG at folder/fileName under the public
 * Pictures directory, then runs a media-scanner pass. ScanTestImageListener and
 * ScanTestImageRunnable deliver the resulting Uri and path to the callback on the handler's
 * thread. Failures are only printed, and the callback never runs.
 */
package com.drareto.pregnantphoto.processphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class SaveTestImageTask extends AsyncTask<Void, Void, Void> {
	private final Bitmap bitmap;
	private final String folder, fileName;
	final OnSaveCompleteListener callback;
	private final Context context;
	final Handler handler;
	final TestImageActivity activity;

	public SaveTestImageTask(final TestImageActivity a, final Bitmap bitmap,
			final String folder, final String fileName,final Context context,
			final OnSaveCompleteListener callback) {
		activity = a;
		this.bitmap = bitmap;
		this.folder = folder;
		this.fileName = fileName;
		this.callback = callback;
		this.context = context;
		// Binds to the constructing thread's looper, so create the task on the UI thread.
		this.handler = new Handler();
	}
	
	private void saveBitmap(final String folder, final String fileName,
			final Bitmap bmp) {
		File picturesDir = Environment.getExternalStoragePublicDirectory(//
				Environment.DIRECTORY_PICTURES);
		// Resolved relative to Pictures, e.g. folder "GPUImage" and "123.jpg" give
		// Pictures/GPUImage/123.jpg.
		File file = new File(picturesDir, folder + "/" + fileName);
		try {
			// Creates the folder chain before the stream opens the file.
			file.getParentFile().mkdirs();
			FileOutputStream fos = null;
			fos = new FileOutputStream(file);
			// 采用压缩转档方法
			bmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			fos.close();

			// 调用系统方法，是否即时生效
			MediaScannerConnection.scanFile(context,
					new String[] { file.toString() }, null, new ScanTestImageListener(this));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		saveBitmap(folder, fileName, bitmap);
		return null;
	}
}
