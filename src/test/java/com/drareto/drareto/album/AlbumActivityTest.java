/*
 * Tests the photo album and its detail screen against real JPEG files written to the app's photo
 * folder: four photos whose modification times fall in two months. listed() reads the expandable
 * list back into sorted month-to-names maps, which are compared with ALL or reduced forms of it.
 * openDetail() taps a photo, catches the start for result and builds the detail activity. It keeps
 * that start so the detail's result can later be fed back to the album.
 */
package com.drareto.drareto.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.drareto.customviews.BKAlbumImageView;
import com.drareto.customviews.HackyViewPager;
import com.drareto.customviews.gesture.CustomImageView;
import com.drareto.drareto.R;
import com.drareto.pregnantphoto.processphoto.share.BKPregnantPhotoShareActivity;
import com.drareto.tools.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Native graphics are needed to compress the test JPEGs and decode them into thumbnails and detail
 * images.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumActivityTest {
	/**
	 * The full listing as TreeMap.toString prints it: each month label with its photo names, both
	 * sorted.
	 */
	private static final String ALL = "{2024.03=[march1.jpg, march2.jpg], 2024.05=[may1.jpg, may2.jpg]}";
	private File dir;
	private BKMyPregnantAlbumActivity album;
	/**
	 * The detail start caught by openDetail, reused to send the detail's result back to the album.
	 */
	private ShadowActivity.IntentForResult started;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// thumbnails decode at once; their results still go through the main looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		dir = new File(AppUtils.getAppPhotosDir(), AppUtils.photosFolder);
		dir.mkdirs();
		// GregorianCalendar months are zero-based, so 2 and 4 put the photos in the third and
		// fifth months, the labels ALL expects.
		photo("march1.jpg", 2);
		photo("march2.jpg", 2);
		photo("may1.jpg", 4);
		photo("may2.jpg", 4);
	}

	private void photo(String name, int month) throws Exception {
		File file = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The album groups photos by this modification time.
		file.setLastModified(new GregorianCalendar(2024, month, 10).getTimeInMillis());
	}

	private void startAlbum() {
		Intent intent = new Intent().setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		album = Robolectric.buildActivity(BKMyPregnantAlbumActivity.class, intent).setup().get();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Month label to the names of the cells its grid shows, each with a thumbnail; both sorted. */
	private TreeMap<String, TreeSet<String>> listed() {
		// Drains the looper first so pending thumbnail results are on screen.
		idle();
		ExpandableListView list = album.findViewById(R.id.album_ListView);
		TreeMap<String, TreeSet<String>> months = new TreeMap<>();
		String month = null;
		// Rows run header, grid, header, grid. Each TextView starts a month, and the GridView
		// after it holds that month's cells, which are added under the last header seen.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (row instanceof TextView) {
				month = ((TextView) row).getText().toString();
				months.put(month, new TreeSet<String>());
			} else {
				GridView grid = (GridView) row;
				for (int j = 0; j < grid.getChildCount(); j++) {
					BKAlbumImageView cell = grid.getChildAt(j).findViewById(R.id.testImageView);
					// Each cell must already show a thumbnail; its tag is the file name.
					assertNotNull(cell.getDrawable());
					months.get(month).add((String) cell.getTag());
				}
			}
		}
		return months;
	}

	private void tap(String name) {
		// Cells are found anywhere in the list by their tag, the file name.
		album.findViewById(R.id.album_ListView).findViewWithTag(name).performClick();
	}

	private void click(android.app.Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	private void answerDialog(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(button).performClick();
		idle();
	}

	private BKMyPregnantPhotoDetailActivity openDetail(String name) {
		tap(name);
		// The tap must start the detail for result with deleteRequestCode; started is kept for
		// receiveResult later.
		started = shadowOf(album).getNextStartedActivityForResult();
		assertEquals(BKMyPregnantAlbumActivity.deleteRequestCode, started.requestCode);
		BKMyPregnantPhotoDetailActivity detail = Robolectric.buildActivity(BKMyPregnantPhotoDetailActivity.class, started.intent).setup().get();
		idle();
		return detail;
	}

	private String path(String name) {
		return new File(dir, name).getPath();
	}

	@Test
	public void listsEveryPhotoByMonthWithThumbnailsAndKeepsMonthsOpen() {
		startAlbum();
		assertEquals(ALL, listed().toString());
		ExpandableListView list = album.findViewById(R.id.album_ListView);
		// Clicking the first month's header must leave it expanded, and both months stay in the
		// adapter.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(list.isGroupExpanded(0));
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void chineseLocaleLabelsMonthsInChinese() {
		startAlbum();
		assertEquals(new TreeSet<>(Arrays.asList("2024年03月", "2024年05月")), new TreeSet<>(listed().keySet()));
	}

	@Test
	public void confirmedDeleteRemovesExactlyTheSelectedPhotosAndEmptiedMonth() {
		startAlbum();
		TreeMap<String, TreeSet<String>> before = listed();
		// dateGroups holds the month labels in the album's own order.
		String first = (String) album.dateGroups.get(0), other = (String) album.dateGroups.get(1);
		// The right button enters edit mode, which shows the delete bar.
		click(album, R.id.right_Button);
		assertEquals(View.VISIBLE, album.findViewById(R.id.delete_RelativeLayout).getVisibility());
		for (String name : before.get(first)) {
			tap(name);
		}
		// Tapping a cell twice selects and then unselects it, so kept ends unselected.
		String kept = before.get(other).first();
		tap(kept);
		tap(kept);
		assertTrue(album.findViewById(R.id.album_ListView).findViewWithTag(before.get(first).first()).isSelected());
		assertFalse(album.findViewById(R.id.album_ListView).findViewWithTag(kept).isSelected());
		// Delete hides the bar and asks first. After confirming, only the other month's files
		// remain on disk and in the list, and the emptied month is gone too.
		click(album, R.id.delete_RelativeLayout);
		assertEquals(View.GONE, album.findViewById(R.id.delete_RelativeLayout).getVisibility());
		answerDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals(before.get(other), new TreeSet<>(Arrays.asList(dir.list())));
		assertEquals("{" + other + "=" + before.get(other) + "}", listed().toString());
	}

	@Test
	public void cancelledDeleteKeepsEveryPhotoAndClearsTheSelection() {
		startAlbum();
		click(album, R.id.right_Button);
		tap("may1.jpg");
		click(album, R.id.delete_RelativeLayout);
		// The neutral button cancels: nothing is deleted, the listing is unchanged and the
		// selection is cleared.
		answerDialog(AlertDialog.BUTTON_NEUTRAL);
		assertEquals(4, dir.list().length);
		assertEquals(ALL, listed().toString());
		assertFalse(album.findViewById(R.id.album_ListView).findViewWithTag("may1.jpg").isSelected());
		// out of edit mode again, a tap opens the photo instead of selecting it
		tap("may1.jpg");
		assertNotNull(shadowOf(album).getNextStartedActivityForResult());
	}

	private static CustomImageView currentPage(HackyViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The page on screen is the child whose left edge equals the pager's scroll offset.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return (CustomImageView) pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page on screen");
	}

	private static void touch(View view, int action, float... xy) {
		// xy holds x,y pairs, one per pointer, and each pointer's id is its index.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Each event is sent at least 20 ms after the previous one.
		SystemClock.sleep(20);
		long now = SystemClock.uptimeMillis();
		// The remaining arguments are metaState, buttonState, x and y precision of 1, deviceId,
		// edgeFlags, source and flags, all 0.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private static float[] matrix(CustomImageView page) {
		float[] values = new float[9];
		page.getImageMatrix().getValues(values);
		return values;
	}

	@Test
	public void detailOpensAtTappedPhotoAndZoomsWithPinchAndPans() {
		startAlbum();
		// The paths of the month holding may1.jpg; the detail must receive exactly these.
		List<String> mayPaths = pathsOf("may1.jpg");
		BKMyPregnantPhotoDetailActivity detail = openDetail("may2.jpg");
		ArrayList<String> paths = started.intent.getStringArrayListExtra("filePath");
		assertEquals(new TreeSet<>(mayPaths), new TreeSet<>(paths));
		// The pager must open at may2.jpg's index in that list.
		int position = paths.indexOf(path("may2.jpg"));
		HackyViewPager pager = detail.findViewById(R.id.view_pager);
		assertEquals(position, pager.getCurrentItem());
		CustomImageView page = currentPage(pager);
		assertNotNull(page.getDrawable());
		float fitScale = matrix(page)[Matrix.MSCALE_X];

		// Pointer index 1 goes into the action's index bits to mark the second finger going down.
		int pointer2Down = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		touch(pager, MotionEvent.ACTION_DOWN, 110, 200);
		touch(pager, pointer2Down, 110, 200, 210, 200);
		// The fingers spread from 100 px apart to 200, 240 and 280 px. The scale must grow to more
		// than 1.3 times and at most about 3 times the fitted scale.
		touch(pager, MotionEvent.ACTION_MOVE, 60, 200, 260, 200);
		touch(pager, MotionEvent.ACTION_MOVE, 40, 200, 280, 200);
		touch(pager, MotionEvent.ACTION_MOVE, 20, 200, 300, 200);
		float zoomed = matrix(page)[Matrix.MSCALE_X];
		assertTrue(zoomed > fitScale * 1.3f && zoomed <= fitScale * 3.001f);
		touch(pager, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 20, 200, 300, 200);
		touch(pager, MotionEvent.ACTION_UP, 20, 200);

		// With the image zoomed, a one-finger drag of 40 px must move it sideways, and the pager
		// must not turn to another page.
		float x = matrix(page)[Matrix.MTRANS_X];
		touch(pager, MotionEvent.ACTION_DOWN, 100, 200);
		touch(pager, MotionEvent.ACTION_MOVE, 130, 200);
		touch(pager, MotionEvent.ACTION_MOVE, 140, 200);
		assertNotEquals(x, matrix(page)[Matrix.MTRANS_X], 0.5f);
		touch(pager, MotionEvent.ACTION_UP, 140, 200);
		idle();
		assertEquals(position, pager.getCurrentItem());
	}

	private List<String> pathsOf(String name) {
		for (Object group : album.photoGroups) {
			List<String> paths = new ArrayList<>();
			for (Object file : (List<?>) group) {
				paths.add(((File) file).getPath());
			}
			if (paths.contains(path(name))) {
				return paths;
			}
		}
		// null when no group holds the file.
		return null;
	}

	@Test
	public void detailDeletesCurrentPhotoAndAlbumDropsIt() {
		startAlbum();
		BKMyPregnantPhotoDetailActivity detail = openDetail("may1.jpg");
		// Deleting one of two photos removes the file and its path, leaves one page and keeps the
		// detail open.
		click(detail, R.id.delete_RelativeLayout);
		answerDialog(AlertDialog.BUTTON_POSITIVE);
		assertFalse(new File(dir, "may1.jpg").exists());
		assertEquals(Arrays.asList(path("may2.jpg")), detail.filePaths);
		assertEquals(1, ((HackyViewPager) detail.findViewById(R.id.view_pager)).getAdapter().getCount());
		assertFalse(detail.isFinishing());

		// Back finishes the detail with the deleted paths in deleteList; handing that result to
		// the album removes the photo from its listing.
		click(detail, R.id.left_Button);
		assertTrue(detail.isFinishing());
		Intent result = shadowOf(detail).getResultIntent();
		assertEquals(Arrays.asList(path("may1.jpg")), result.getStringArrayListExtra("deleteList"));
		shadowOf(album).receiveResult(started.intent, shadowOf(detail).getResultCode(), result);
		assertEquals("{2024.03=[march1.jpg, march2.jpg], 2024.05=[may2.jpg]}", listed().toString());
	}

	@Test
	public void deletingTheLastPhotoReturnsAtOnceAndAlbumDropsItsMonth() {
		startAlbum();
		BKMyPregnantPhotoDetailActivity detail = openDetail("march1.jpg");
		click(detail, R.id.delete_RelativeLayout);
		answerDialog(AlertDialog.BUTTON_POSITIVE);
		assertFalse(detail.isFinishing());
		// Deleting the second and last photo finishes the detail at once, returning both paths,
		// and the album drops the emptied month.
		click(detail, R.id.delete_RelativeLayout);
		answerDialog(AlertDialog.BUTTON_POSITIVE);
		assertTrue(detail.isFinishing());
		Intent result = shadowOf(detail).getResultIntent();
		assertEquals(new TreeSet<>(Arrays.asList(path("march1.jpg"), path("march2.jpg"))), new TreeSet<>(result.getStringArrayListExtra("deleteList")));
		shadowOf(album).receiveResult(started.intent, shadowOf(detail).getResultCode(), result);
		assertEquals("{2024.05=[may1.jpg, may2.jpg]}", listed().toString());
	}

	@Test
	public void shareOpensShareScreenWithCurrentPhoto() {
		startAlbum();
		BKMyPregnantPhotoDetailActivity detail = openDetail("may2.jpg");
		// Share starts the share screen with the current photo's path and the detail's
		// activityTag.
		click(detail, R.id.right_Button);
		Intent share = shadowOf(detail).getNextStartedActivity();
		assertEquals(BKPregnantPhotoShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(path("may2.jpg"), share.getStringExtra("path"));
		assertEquals(BKMyPregnantPhotoDetailActivity.activityTag, share.getIntExtra("activityTag", -1));
	}
}
