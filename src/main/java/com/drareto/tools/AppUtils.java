package com.drareto.tools;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.drareto.drareto.R;
import com.drareto.feedback.ShareHelper;

/** Helpers shared by every screen. */
public class AppUtils {
	/** The album's folder below {@link #getAppPhotosDir()}: the photo screen saves there and the album lists it. */
	public static final String photosFolder = "PregnancyCamera";

	public static final Integer[] emotionIcons = { R.drawable.icon_biaoqing_1, R.drawable.icon_biaoqing_2,
			R.drawable.icon_biaoqing_3, R.drawable.icon_biaoqing_4, R.drawable.icon_biaoqing_5,
			R.drawable.icon_biaoqing_6 };

	public static final Integer[] weatherIcons = { R.drawable.icon_tianqi_1, R.drawable.icon_tianqi_2,
			R.drawable.icon_tianqi_3, R.drawable.icon_tianqi_4, R.drawable.icon_tianqi_5,
			R.drawable.icon_tianqi_6 };

	private static final long FAST_CLICK_MILLIS = 800;
	private static long lastClickTime;
	private static ProgressDialog loadingDialog;

	/** Darkens a pressed view; returns false so that its click still fires. */
	public static final View.OnTouchListener darkenTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			setPressedAlpha(v, event, 0.5f);
			return false;
		}
	};

	/** Lightens a pressed view; returns false so that its click still fires. */
	public static final View.OnTouchListener highlightTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			setPressedAlpha(v, event, 0.75f);
			return false;
		}
	};

	private static void setPressedAlpha(View v, MotionEvent event, float pressedAlpha) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			v.setAlpha(pressedAlpha);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			v.setAlpha(1f);
		}
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getStatusBarHeight(Context context) {
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
	}

	/** True when the previous call was less than FAST_CLICK_MILLIS ago. */
	public static synchronized boolean isFastClick() {
		long now = System.currentTimeMillis();
		boolean fast = now - lastClickTime < FAST_CLICK_MILLIS;
		lastClickTime = now;
		return fast;
	}

	public static boolean hasSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Dates as yyyy年M月d日; a minus b in whole days, as a decimal string. */
	public static String daysBetween(String a, String b) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy年M月d日", Locale.CHINA);
		try {
			long diff = format.parse(a).getTime() - format.parse(b).getTime();
			return String.valueOf(Math.round(diff / 86400000.0));
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static void showLoadingDialog(Context context) {
		dismissLoadingDialog(context);
		loadingDialog = ProgressDialog.show(context, null, null, true, false);
	}

	public static void dismissLoadingDialog(Context context) {
		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			loadingDialog = null;
		}
	}

	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	public static String formatDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	/** 0 for country CN or TW, else 1: the share helper's region rule. */
	public static int getLocaleType(Context context) {
		return ShareHelper.getRegion(context);
	}

	public static int isForeignLocale(Context context) {
		return getLocaleType(context);
	}

	public static int getRegion(Context context) {
		return getLocaleType(context);
	}

	/** The folder on external storage that holds the album's folder. */
	public static String getAppPhotosDir() {
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
	}

	/** The file path of a picked image: the uri's own path for a file uri, else the media store's data column. */
	public static String getPathFromUri(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		if (cursor == null) {
			return uri.getPath();
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(projection[0])) : null;
		} finally {
			cursor.close();
		}
	}

	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}

	/** Bytes that the bitmap's pixels take. */
	public static int getBitmapSize(Bitmap bitmap) {
		return bitmap.getByteCount();
	}
}
