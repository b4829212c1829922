/*
 * Writes a bitmap as a full-quality JPEG on a background thread, into a subfolder of the app
 * photos directory, then asks the media scanner to index it. When the scan completes,
 * MediaScanListener and ScanResultRunnable hand the Uri and path to the callback on the handler's
 * thread. On an I/O failure no callback runs, and the loading dialog is dismissed instead.
 */
package com.drareto.pregnantphoto.processphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;

import com.drareto.tools.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class SaveBitmapTask extends AsyncTask<Void, Void, Void> {

	private final Bitmap bitmap;
	private final String folder, fileName;
	final OnSaveCompleteListener callback;
	private final Context context;
	final Handler handler;
	final BKPregnantProcessPhotoActivity activity;

	public SaveBitmapTask(final BKPregnantProcessPhotoActivity a,
			final Bitmap bitmap, final String folder, final String fileName,final Context context,
			final OnSaveCompleteListener callback) {
		activity = a;
		this.bitmap = bitmap;
		this.folder = folder;
		this.fileName = fileName;
		this.callback = callback;
		this.context = context;
		// new Handler() binds to the constructing thread's looper, so the task must be built on
		// the UI thread for the callback and the dialog dismissal to run there.
		this.handler = new Handler();
	}
	
	private void saveBitmap(final String folder, String fileName,
			Bitmap bmp) {
		Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		String mainFolder = AppUtils.getAppPhotosDir();
		File fileDir = new File(mainFolder);
        if (!fileDir.exists()) {
		    fileDir.mkdirs();
		}
		
		// Example: folder "GPUImage" and fileName "123.jpg" give mainFolder/GPUImage/123.jpg.
		String path = mainFolder + "/" + folder + "/" + fileName;
		File file = new File(path);
		try {
			// Creates the subfolder; the mkdirs above only creates mainFolder.
			file.getParentFile().mkdirs();
			FileOutputStream fos = null;
			fos = new FileOutputStream(file);
			// 采用压缩转档方法
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();

			// 调用系统方法，是否即时生效
			MediaScannerConnection.scanFile(context,
					new String[] { file.toString() }, null, new MediaScanListener(this));
		} catch (IOException e) {
			e.printStackTrace();
			// nothing to share: the loading dialog shown for the save goes
			handler.post(new Runnable() {
				public void run() {
					AppUtils.dismissLoadingDialog(activity);
				}
			});
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		saveBitmap(folder, fileName, bitmap);
		return null;
	}
}
