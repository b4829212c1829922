/*
 * Drives MainActivity, the camera screen, through Robolectric on a simulated phone. A test may
 * seed the UserInfo preferences with a due date and week before the start; with none stored, the
 * first-start date form is shown over the screen. Tests click, tap and answer dialogs, then drain
 * the main looper. They read back views, shadow camera state, the PhotoCache shared on MyContext,
 * and the next started Intent. The date tests borrow day and summerDay from SettingActivityTest
 * and restore the default time zone they change.
 */
package com.drareto.drareto.activity;

import static com.drareto.drareto.setting.SettingActivityTest.day;
import static com.drareto.drareto.setting.SettingActivityTest.summerDay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drareto.drareto.R;
import com.drareto.drareto.album.BKMyPregnantAlbumActivity;
import com.drareto.drareto.setting.BKPregnatSettingActivity;
import com.drareto.feedback.ShareHelper;
import com.drareto.pay.manager.PaymentManager;
import com.drareto.pregnantphoto.processphoto.BKPregnantProcessPhotoActivity;
import com.drareto.pregnantphoto.stickers.PeriodInfoView;
import com.drareto.tools.AppUtils;
import com.drareto.tools.MyContext;
import com.drareto.tools.PhotoCache;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Native graphics make Bitmap compress, decode and getPixel work on real pixels, which the
 * front-camera mirroring test reads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
	private static final long DAY = 86400000L;
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set by start(). A test that destroys the activity itself sets it to null so that close()
	 * does not destroy it twice.
	 */
	private ActivityController<MainActivity> controller;

	/** A phone: a back and a front camera, a flash and mounted storage. */
	@Before
	public void phone() {
		// Ids 0 and 1 get facing 0 and 1, the back and front camera constants, so the switch
		// button has a second camera to move to.
		for (int id = 0; id < 2; id++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			info.facing = id;
			info.orientation = 90;
			ShadowCamera.addCameraInfo(id, info);
		}
		FeatureInfo flash = new FeatureInfo();
		flash.name = PackageManager.FEATURE_CAMERA_FLASH;
		shadowOf(app.getPackageManager()).addSystemAvailableFeature(flash);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void close() {
		if (controller != null)
			controller.pause().stop().destroy();
	}

	private SharedPreferences userInfo() {
		return app.getSharedPreferences("UserInfo", 0);
	}

	/**
	 * A due of 0 stores nothing, which leaves the first-start form in place. Otherwise the values
	 * are committed before setup(), so the activity's start already reads them.
	 */
	private MainActivity start(long due, int week) {
		if (due != 0)
			userInfo().edit().putLong("time_period", due).putInt("week", week).commit();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		return controller.get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Picks year/month/day of cal in the date dialog the click opens, and presses its OK. */
	private static void pickDate(View opener, Calendar cal) {
		opener.performClick();
		// The picker is the newest dialog the click opened; the cast fails if the click showed
		// something else.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static Calendar daysFromToday(int days) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, days);
		return cal;
	}

	private static void tap(View v, float x, float y) {
		// Down and up share one down time and one point, 50 ms apart, so the pair is one short
		// touch at a single spot.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static Intent nextStarted(MainActivity a) {
		// Takes the next recorded start off the shadow's queue, or null when none is left, so each
		// call sees a different start.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void firstStartFormSavesDueDateThenBadgeAndStickersFollow() throws Exception {
		// Cleared first so that the assertion after the start proves the start sets it.
		ShareHelper.tencentClient = null;
		MainActivity a = start(0, 0);
		assertNotNull(ShareHelper.tencentClient);
		assertEquals(View.VISIBLE, a.viewLayout.getVisibility());
		// Sleeps in real time before draining the looper, so work posted from other threads during
		// that time is run as well.
		Thread.sleep(200);
		idle();
		PeriodInfoView form = (PeriodInfoView) a.viewLayout.getChildAt(0);

		pickDate(form.findViewById(R.id.linear_period), daysFromToday(100));
		form.findViewById(R.id.ok).performClick();
		idle();

		// A due date 100 days ahead leaves 180 of 280 days gone, which is 25 full weeks and 5
		// days; the badge shows this one-based as Week 26, Day 6. 180/280 is about 64.3%, shown as
		// 65%.
		assertEquals(View.GONE, a.viewLayout.getVisibility());
		assertEquals(26, userInfo().getInt("week", 0));
		assertEquals("Week 26", text(a.weeksView, R.id.weeks_TextView));
		assertEquals("Day 6", text(a.weeksView, R.id.days_TextView));
		assertEquals("65%", text((View) a.stickers.get(0), R.id.percentTextView));
	}

	@Test
	public void dueDateTooFarAheadIsRefused() throws Exception {
		MainActivity a = start(0, 0);
		Thread.sleep(200);
		idle();
		PeriodInfoView form = (PeriodInfoView) a.viewLayout.getChildAt(0);

		// 300 days ahead is more than 280, so the last period would lie in the future. The OK
		// click leaves time_period unset and the form open.
		pickDate(form.findViewById(R.id.linear_period), daysFromToday(300));
		form.findViewById(R.id.ok).performClick();

		assertEquals(0, userInfo().getLong("time_period", 0));
		assertEquals(View.VISIBLE, a.viewLayout.getVisibility());
	}

	@Test
	public void weeksBadgeShowsWeekDayAndRunningClock() throws Exception {
		MainActivity a = start(System.currentTimeMillis() + 100 * DAY, 26);
		Thread.sleep(200);
		idle();
		assertEquals("Week 26", text(a.weeksView, R.id.weeks_TextView));
		assertEquals("Day 6", text(a.weeksView, R.id.days_TextView));
		// The clock shows a four-digit year, then month, day, hours, minutes and seconds, two
		// digits each.
		assertTrue(text(a.weeksView, R.id.time_TextView).matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		Thread clock = ReflectionHelpers.getField(a.weeksView, "clockThread");
		assertTrue(clock.isAlive());
		// Destroying the activity must stop the clock thread. join waits at most a second, and
		// controller is cleared so close() skips the teardown already done.
		controller.pause().stop().destroy();
		controller = null;
		clock.join(1000);
		assertFalse(clock.isAlive());
		// A day count of 0 empties the day label.
		a.weeksView.setDays(0);
		assertEquals("", text(a.weeksView, R.id.days_TextView));
	}

	@Test
	public void stickerTabsSwitchGalleryAndDotsAndBarToggles() {
		MainActivity a = start(System.currentTimeMillis() + 200 * DAY, 12);
		LinearLayout tabs = (LinearLayout) a.findViewById(R.id.stickers);
		LinearLayout dots = (LinearLayout) a.findViewById(R.id.repair_gallery_point_linear);
		View gallery = a.findViewById(R.id.stickers_Gallery);
		// Three category tabs; the first category starts with five page dots.
		assertEquals(3, tabs.getChildCount());
		assertEquals(5, dots.getChildCount());

		// Each tab sets stickerCategory to its index and rebuilds the dots or gallery from that
		// category's icon array. Going back to tab 0 restores its five dots.
		tabs.getChildAt(1).performClick();
		assertEquals(1, a.stickerCategory);
		assertEquals(AppUtils.emotionIcons.length, dots.getChildCount());
		assertEquals("chengzhang", tabs.getChildAt(0).getTag());
		tabs.getChildAt(2).performClick();
		assertEquals(2, a.stickerCategory);
		assertEquals(AppUtils.weatherIcons.length, ((android.widget.Gallery) gallery).getAdapter().getCount());
		tabs.getChildAt(0).performClick();
		assertEquals(5, dots.getChildCount());

		View bar = a.findViewById(R.id.stickers_scrollview);
		// The stickers button toggles the bar: the first click shows it and the second hides it.
		a.findViewById(R.id.stickers_ImageView).performClick();
		assertEquals(View.VISIBLE, bar.getVisibility());
		a.findViewById(R.id.stickers_ImageView).performClick();
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void lockedTreeAsksToBuyFromShutterAlbumSwitchAndPreview() {
		MainActivity a = start(System.currentTimeMillis() + 200 * DAY, 12);
		android.widget.Gallery gallery = (android.widget.Gallery) a.findViewById(R.id.stickers_Gallery);
		// Position 3 of the default category is the locked tree; selecting it sets selectedIndex.
		gallery.setSelection(3);
		assertEquals(3, a.selectedIndex);

		// Both the shutter and the album switch must stop at a dialog on the locked tree. The
		// neutral button closes it, and reset() makes the next latest dialog a new one.
		int[] openers = { R.id.choose_take_Button, R.id.take_choose_RelativeLayout };
		for (int id : openers) {
			a.findViewById(id).performClick();
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
			ShadowDialog.reset();
		}
		// Tapping the preview area asks too, and it neither starts focusing nor starts an
		// activity.
		tap(gallery, 50, 50);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(shadowOf(a.cameraController.camera).hasRequestedAutoFocus());
		assertNull(nextStarted(a));
		// The positive answer goes to the payment flow, which fills the payment manager's pay
		// info.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertNotNull(PaymentManager.getInstance().googlePayment.getAllPayInfo());
	}

	@Test
	public void flashCyclesSwitchChangesCameraAndTapFocuses() {
		MainActivity a = start(System.currentTimeMillis() + 200 * DAY, 12);
		// Each press of the flash button moves to the next mode in this order, checked on the live
		// camera parameters.
		String[] modes = { "auto", "on", "off" };
		for (String mode : modes) {
			a.findViewById(R.id.center_Button).performClick();
			assertEquals(mode, a.cameraController.camera.getParameters().getFlashMode());
		}

		View marker = a.findViewById(R.id.duijiao);
		// A tap on the gallery area shows the focus marker and sets focus areas; reporting focus
		// success hides the marker again.
		tap(a.findViewById(R.id.stickers_Gallery), 100, 100);
		assertEquals(View.VISIBLE, marker.getVisibility());
		assertNotNull(a.cameraController.camera.getParameters().getFocusAreas());
		shadowOf(a.cameraController.camera).invokeAutoFocusCallback(true, a.cameraController.camera);
		assertEquals(View.INVISIBLE, marker.getVisibility());

		assertEquals(View.VISIBLE, a.findViewById(R.id.right_Button).getVisibility());
		// The switch button is shown because two cameras exist. Pressing it reopens on id 1, the
		// front camera, and restarts the preview.
		a.findViewById(R.id.right_Button).performClick();
		assertEquals(1, a.cameraFacing);
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(a.cameraController.camera).isPreviewing());
	}

	@Test
	public void previewStartsOnResumeAndCameraIsFreedOnPause() {
		MainActivity a = start(System.currentTimeMillis() + 200 * DAY, 12);
		Camera camera = a.cameraController.camera;
		assertTrue(shadowOf(camera).isPreviewing());
		// pause() must release the camera, and resume() must open a new one and preview again, so
		// the camera field is read again after resume.
		controller.pause();
		assertTrue(shadowOf(camera).isReleased());
		controller.resume();
		assertTrue(shadowOf(a.cameraController.camera).isPreviewing());
	}

	/** The camera is held by another app: opening it fails. */
	@Implements(Camera.class)
	public static class BusyCamera extends ShadowCamera {
		@Implementation
		protected static Camera open(int cameraId) {
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	@Test
	@Config(shadows = BusyCamera.class)
	public void busyCameraLeavesTheScreenUsableAndIsTriedAgainOnResume() {
		MainActivity a = start(System.currentTimeMillis() + 200 * DAY, 12);
		// Opening failed, so camera stays null. The flash, tap-focus, shutter, switch and
		// pause-resume paths that follow must all cope with that without finishing the activity.
		assertNull(a.cameraController.camera);
		a.findViewById(R.id.center_Button).performClick();
		tap(a.findViewById(R.id.stickers_Gallery), 100, 100);
		a.findViewById(R.id.choose_take_Button).performClick();
		a.findViewById(R.id.right_Button).performClick();
		controller.pause().resume();
		assertFalse(a.isFinishing());
	}

	@Test
	public void previewTakesTheFirstSizeWhenNoneFitsUnderTheScreen() {
		// Robolectric's preview sizes, 320x240 and 640x480, are none narrower than its 320 px screen
		MainActivity a = start(System.currentTimeMillis() + 200 * DAY, 12);
		Camera.Size preview = a.cameraController.camera.getParameters().getPreviewSize();
		assertEquals(320, preview.width);
		assertEquals(240, preview.height);
	}

	@Test
	public void shutterTakesPictureAfterFocusAndOpensPhotoScreen() {
		MainActivity a = start(System.currentTimeMillis() + 200 * DAY, 12);
		// The shutter first asks for focus. Reporting success takes the picture, after which the
		// photo screen is started with the camera tag.
		a.findViewById(R.id.choose_take_Button).performClick();
		shadowOf(a.cameraController.camera).invokeAutoFocusCallback(true, a.cameraController.camera);

		Intent intent = nextStarted(a);
		assertEquals(BKPregnantProcessPhotoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(BKPregnantProcessPhotoActivity.TAG_CAMERA, intent.getIntExtra("activityTag", -1));
		// The shot reaches the photo screen through the shared PhotoCache, together with the weeks
		// badge's position.
		PhotoCache holder = ((MyContext) app).photoCache;
		assertNotNull(holder.getFrontBitmap());
		assertNotNull(holder.getBackBitmap());
		assertEquals(a.weeksView.getPoint(), holder.getBackPoint());
	}

	@Test
	public void withoutStorageShutterOnlyToasts() {
		MainActivity a = start(System.currentTimeMillis() + 200 * DAY, 12);
		// Storage is removed after the start, so only the shutter's own check sees it: the result
		// is a toast and no focus request.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		a.findViewById(R.id.choose_take_Button).performClick();
		assertEquals("No SD card", ShadowToast.getTextOfLatestToast());
		assertFalse(shadowOf(a.cameraController.camera).hasRequestedAutoFocus());
	}

	/** With native graphics, as the start draws: the shot is decoded, mirrored and opens the photo screen. */
	@Test
	public void frontCameraJpegIsMirroredAndOpensThePhotoScreen() {
		MainActivity a = start(System.currentTimeMillis() + 200 * DAY, 12);
		a.findViewById(R.id.right_Button).performClick();
		// A 40x20 shot, green on its left half (x 0 to 20) and blue on its right, saved at JPEG
		// quality 100 so the colours stay near pure.
		Bitmap shot = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		shot.eraseColor(Color.BLUE);
		new Canvas(shot).drawRect(0, 0, 20, 20, new Paint() {{ setColor(Color.GREEN); }});
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		shot.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);

		// The picture callback is fed these bytes directly rather than waiting on the shadow
		// camera.
		new PhotoTakenCallback(a).onPictureTaken(jpeg.toByteArray(), a.cameraController.camera);

		Bitmap handed = ((MyContext) app).photoCache.getOriginalBitmap();
		// Width 40 means the image was not turned, and blue at x=5 with green at x=35 means left
		// and right were swapped. The thresholds of 200 allow for JPEG loss.
		assertEquals(40, handed.getWidth());
		assertTrue(Color.blue(handed.getPixel(5, 10)) > 200 && Color.green(handed.getPixel(35, 10)) > 200);
		BKPregnantProcessPhotoActivity photo = Robolectric.buildActivity(BKPregnantProcessPhotoActivity.class,
				nextStarted(a)).setup().get();
		assertFalse(photo.isFinishing());
		assertEquals(View.VISIBLE, photo.findViewById(R.id.takePhototImageView).getVisibility());
	}

	@Test
	public void albumSwitchSlidesThenOpensPhotoScreenWithSelection() {
		MainActivity a = start(System.currentTimeMillis() + 200 * DAY, 12);
		((LinearLayout) a.findViewById(R.id.stickers)).getChildAt(1).performClick();
		((android.widget.Gallery) a.findViewById(R.id.stickers_Gallery)).setSelection(2);
		// Category 1, position 2 is chosen before the album switch. The clock is then moved a
		// second forward so the delayed start after the slide runs.
		a.findViewById(R.id.take_choose_RelativeLayout).performClick();
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

		Intent intent = nextStarted(a);
		assertEquals(BKPregnantProcessPhotoActivity.TAG_ALBUM, intent.getIntExtra("activityTag", -1));
		assertEquals(a.previewHeight, intent.getIntExtra("sufH", 0));
		PhotoCache holder = ((MyContext) app).photoCache;
		// The earlier selection is handed over in PhotoCache: category 1, position 2.
		assertEquals(1, holder.getStickerType());
		assertEquals(2, holder.getSelectedPosition());
	}

	@Test
	public void settingsAndAlbumButtonsOpenTheirScreens() {
		MainActivity a = start(System.currentTimeMillis() + 200 * DAY, 12);
		a.findViewById(R.id.left_Button).performClick();
		assertEquals(BKPregnatSettingActivity.class.getName(), nextStarted(a).getComponent().getClassName());
		a.findViewById(R.id.Album_ImageView).performClick();
		assertEquals(BKMyPregnantAlbumActivity.class.getName(), nextStarted(a).getComponent().getClassName());
	}

	@Test
	public void setPeriodScreenSavesLastPeriodAndKeepsBackUntilSaved() {
		BKPregnatSetPeriodActivity s = Robolectric.buildActivity(BKPregnatSetPeriodActivity.class).setup().get();
		// Back is consumed while no date is stored, so the screen cannot be left before saving.
		assertTrue(s.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(s.isFinishing());

		// A last period 100 days ago gives a due date 180 days ahead (280 − 100). Since 100 days
		// are 14 weeks and 2 days, the stored week is 15, counted one-based.
		pickDate(s.findViewById(R.id.linear_last_period), daysFromToday(-100));
		s.findViewById(R.id.ok).performClick();

		assertEquals(15, userInfo().getInt("week", 0));
		Calendar due = daysFromToday(180);
		Calendar saved = Calendar.getInstance();
		saved.setTimeInMillis(userInfo().getLong("time_period", 0));
		// Only the day of the year is compared, since the saved time of day need not match the
		// current one.
		assertEquals(due.get(Calendar.DAY_OF_YEAR), saved.get(Calendar.DAY_OF_YEAR));
		// Saving sends the period broadcast and then closes the screen.
		assertEquals("com.beikr.drareto.period", shadowOf(app).getBroadcastIntents().get(0).getAction());
		assertTrue(s.isFinishing());
	}

	private static String date(String format, int days) {
		Calendar c = day(days);
		// MONTH is zero-based, hence the +1, and the format picks fields by position, such as %2$
		// for the month.
		return String.format(format, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
	}

	@Test
	public void firstStartFormKeepsDatesAcrossDaylightSaving280CalendarDaysApart() throws Exception {
		// This zone has daylight saving, so 280 calendar days can be an hour more or less than 280
		// × 24 hours. The old zone is restored in finally so later tests are unaffected.
		java.util.TimeZone old = java.util.TimeZone.getDefault();
		java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("America/New_York"));
		try {
			int due = summerDay(-1, 280, -280), last = summerDay(-281, 0, 280);
			MainActivity a = start(0, 0);
			Thread.sleep(200);
			idle();
			PeriodInfoView form = (PeriodInfoView) a.viewLayout.getChildAt(0);
			pickDate(form.findViewById(R.id.linear_last_period), day(last));
			// Picking the last period fills the due date 280 calendar days later, and picking the
			// due date fills the last period 280 days earlier, both in month/day/year form.
			assertEquals(date("%2$02d/%3$02d/%1$d", last + 280), text(form, R.id.text_period_time));
			pickDate(form.findViewById(R.id.linear_period), day(due));
			assertEquals(date("%2$02d/%3$02d/%1$d", due - 280), text(form, R.id.text_last_period_time));
			form.findViewById(R.id.ok).performClick();
			idle();
			// A new form built from the saved preferences must show the same last-period day, so
			// the stored value survives the round trip.
			assertEquals(date("%2$02d/%3$02d/%1$d", due - 280), text(new PeriodInfoView(a, userInfo()), R.id.text_last_period_time));
		} finally {
			java.util.TimeZone.setDefault(old);
		}
	}

	@Test
	public void setPeriodScreenWithAStoredDateClosesOnOkAndKeeps280CalendarDays() {
		java.util.TimeZone old = java.util.TimeZone.getDefault();
		java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("America/New_York"));
		try {
			int due = summerDay(-1, 280, -280), last = summerDay(-281, 0, 280);
			// A stored due date makes the screen open with the last period 280 days before it, in
			// the screen's year-month-day label format.
			userInfo().edit().putLong("time_period", day(due).getTimeInMillis()).commit();
			BKPregnatSetPeriodActivity s = Robolectric.buildActivity(BKPregnatSetPeriodActivity.class).setup().get();
			View screen = s.findViewById(android.R.id.content);
			assertEquals(date("%d年%02d月%02d日", due - 280), text(screen, R.id.text_last_period_time));
			pickDate(s.findViewById(R.id.linear_last_period), day(last));
			assertEquals(date("%d年%02d月%02d日", last + 280), text(screen, R.id.text_period_time));
			pickDate(s.findViewById(R.id.linear_period), day(due));
			assertEquals(date("%d年%02d月%02d日", due - 280), text(screen, R.id.text_last_period_time));

			s.findViewById(R.id.ok).performClick(); // the stored date is kept
			assertTrue(s.isFinishing());
			// No period broadcast is sent here, unlike the save from an empty store above.
			assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
		} finally {
			java.util.TimeZone.setDefault(old);
		}
	}
}
