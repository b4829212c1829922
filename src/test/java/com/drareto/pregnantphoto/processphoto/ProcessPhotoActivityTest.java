/*
 * Drives the photo editing screen under Robolectric with native graphics, so drawn and saved
 * pixels are real. Tests fill the shared PhotoCache with a photo, sticker and badge, or answer the
 * album pick with a PNG, then press Next, render frames and compare the saved JPEG's pixels with
 * what the screen showed. Saving ends in a media scan, which the Scanner shadow captures so the
 * test can complete it and check that the share screen opens with the saved path. AsyncTasks run
 * inline, and static purchase state is reset after each test so no dialog or status carries over.
 */
package com.drareto.pregnantphoto.processphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import com.drareto.customviews.RotatableBitmapView;
import com.drareto.drareto.R;
import com.drareto.pregnantphoto.processphoto.share.BKPregnantPhotoShareActivity;
import com.drareto.tools.AppUtils;
import com.drareto.tools.MyContext;
import com.drareto.tools.PhotoCache;
import com.pay.geeksoftpay.GeekPayManager;
import com.pay.geeksoftpay.utils.GeekDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The photo screen as the camera screen opens it, in camera mode and in album mode. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProcessPhotoActivityTest.Scanner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProcessPhotoActivityTest {
    /** Robolectric's media scanner never answers: this one keeps the request so the test can. */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        /**
         * The last scan request; path is reset before each test and stays null until the screen
         * scans.
         */
        static String path;
        static MediaScannerConnection.OnScanCompletedListener listener;

        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] types,
                MediaScannerConnection.OnScanCompletedListener callback) {
            // Only the first path and the callback are kept; nothing is scanned, and
            // assertSavedAndShared calls the callback by hand.
            path = paths[0];
            listener = callback;
        }
    }

    private PhotoCache cache;
    private ActivityController<BKPregnantProcessPhotoActivity> controller;
    private BKPregnantProcessPhotoActivity activity;

    @Before
    public void setUp() {
        // External storage is reported mounted so the screen's save path is available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // AsyncTask work runs on the calling thread; results posted back to the main looper still
        // need an idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Scanner.path = null;
        // The application's PhotoCache is the hand-over the screen reads on open and clears when
        // destroyed.
        cache = ((MyContext) RuntimeEnvironment.getApplication()).photoCache;
    }

    @After
    public void closePurchase() {
        // These statics outlive the activity, so one test's purchase dialog or status would
        // otherwise reach the next.
        GeekPayManager.status = null;
        GeekDialog.dialog = null;
    }

    private static Bitmap bitmap(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** The pure colour a JPEG pixel stands for. */
    private static int near(int pixel) {
        // Each channel is snapped at 128, absorbing JPEG error: a pixel of (250, 6, 3) counts as
        // pure red.
        return Color.rgb(Color.red(pixel) > 128 ? 255 : 0, Color.green(pixel) > 128 ? 255 : 0, Color.blue(pixel) > 128 ? 255 : 0);
    }

    /** As PhotoTakenCallback fills the holder: photo (green over blue), sticker (red) and badge (white) with their centres. */
    private Bitmap handOverShot() {
        // A 320 x 480 photo with rows 0 to 239 green and rows 240 to 479 blue.
        Bitmap photo = bitmap(320, 480, Color.GREEN);
        new Canvas(photo).drawRect(0, 240, 320, 480, new Paint() {{ setColor(Color.BLUE); }});
        cache.setOriginalBitmap(photo);
        cache.setFrontBitmap(bitmap(60, 60, Color.RED));
        cache.setBackBitmap(bitmap(120, 40, Color.WHITE));
        // The sticker centre (100, 100) lies in the green half and the badge centre (160, 380) in
        // the blue half, so red or white there can come only from the layers.
        cache.setFrontPoint(new Point(100, 100));
        cache.setBackPoint(new Point(160, 380));
        return cache.getOriginalBitmap();
    }

    /** As PhotoTakenCallback and AnimationJumpListener start it. */
    private void open(int tag) {
        // activityTag selects camera or album mode; the class name is set explicitly on the
        // intent.
        Intent intent = new Intent().setFlags(65536).putExtra("activityTag", tag).putExtra("sufH", 400);
        intent.setClassName("com.drareto.drareto", BKPregnantProcessPhotoActivity.class.getName());
        controller = Robolectric.buildActivity(BKPregnantProcessPhotoActivity.class, intent).setup();
        activity = controller.get();
    }

    /** Album mode: the gallery's answer to the pick request is a PNG file. */
    private void openAlbumAndPick(int stickerType, int position) throws Exception {
        // Type and position are stored before opening because the screen restores them on start
        // and then resets both to 0.
        cache.setStickerType(stickerType);
        cache.setSelectedPosition(position);
        open(BKPregnantProcessPhotoActivity.TAG_ALBUM);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Album mode asks the gallery at once, with ACTION_PICK and request code 1.
        assertEquals(1, pick.requestCode);
        File png = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap(240, 360, Color.BLUE).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picked 240 x 360 blue image comes back as a file URI, and the screen must take it
        // and stay open.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertFalse(activity.isFinishing());
    }

    /** The layers place themselves when drawn, as on a screen: what the photo area shows next frame. */
    private Bitmap frame() {
        View screen = activity.getWindow().getDecorView();
        Bitmap shown = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawn twice: the first pass lets each layer place itself, the second paints the layers
        // where they settled.
        screen.draw(new Canvas(shown));
        screen.draw(new Canvas(shown));
        int[] at = new int[2];
        activity.findViewById(R.id.bottomRelativeLayout).getLocationInWindow(at);
        // Cropping from the photo area's window position puts frame pixels in the photo area's own
        // coordinates, the ones the merged pixels are compared at.
        return Bitmap.createBitmap(shown, at[0], at[1], shown.getWidth() - at[0], shown.getHeight() - at[1]);
    }

    private void next() {
        // The stickers button acts as Next: in album mode it first turns the choices into layers,
        // then it merges and saves.
        activity.findViewById(R.id.stickers_ImageView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int layers() {
        ViewGroup bottom = (ViewGroup) activity.findViewById(R.id.bottomRelativeLayout);
        int count = 0;
        for (int i = 0; i < bottom.getChildCount(); i++)
            if (bottom.getChildAt(i) instanceof RotatableBitmapView) count++;
        return count;
    }

    /** Next saved a JPEG in the album's folder; once the scan answers, the share screen opens with it. */
    private void assertSavedAndShared() {
        File saved = new File(Scanner.path);
        assertEquals(new File(AppUtils.getAppPhotosDir(), AppUtils.photosFolder), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".jpg") && saved.length() > 0);
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog stays up until the scan answers; completing the scan by hand must
        // close it and start the share screen.
        assertTrue(loading.isShowing());
        Scanner.listener.onScanCompleted(Scanner.path, Uri.fromFile(saved));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(BKPregnantPhotoShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(Scanner.path, share.getStringExtra("path"));
        // The share intent carries the saved path and shareTag as its activityTag.
        assertEquals(BKPregnantProcessPhotoActivity.shareTag, share.getIntExtra("activityTag", -1));
    }

    @Test
    public void cameraModeLayersBadgeAndStickerOverThePhotoAndMergesAtOnce() throws Exception {
        handOverShot();
        open(BKPregnantProcessPhotoActivity.TAG_CAMERA);
        // Camera mode shows badge and sticker as two layers straight away, with the take-photo
        // button visible and the sticker gallery gone.
        assertEquals(2, layers());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.takePhototImageView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.stickers_Gallery).getVisibility());

        // The frame is taken before Next, since the merge must reproduce what the screen showed.
        Bitmap shown = frame();
        next();
        assertSavedAndShared();
        // sticker and badge are merged where their layers stand, over the photo as the screen showed it
        Bitmap merged = BitmapFactory.decodeStream(new FileInputStream(Scanner.path));
        assertEquals(Color.RED, near(merged.getPixel(100, 100)));
        assertEquals(Color.WHITE, near(merged.getPixel(160, 380)));
        // edge is the green/blue boundary if the merged photo keeps the photo's proportions; for
        // 480 rows it is 240, so probes at y 236 and 244 sit 4 rows on each side and catch any
        // vertical shift.
        int edge = merged.getHeight() / 2;
        for (int[] p : new int[][] {{100, 100}, {160, 380}, {10, edge - 4}, {10, edge + 4}})
            assertEquals(p[0] + "," + p[1], near(shown.getPixel(p[0], p[1])), near(merged.getPixel(p[0], p[1])));
    }

    @Test
    public void cameraModeWithoutPhotoCloses() {
        // Nothing was put in the cache, so the camera-mode screen has no photo and finishes on
        // open.
        open(BKPregnantProcessPhotoActivity.TAG_CAMERA);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void albumModeRestoresStickerTabAndIndexAndSwitchesTabs() throws Exception {
        openAlbumAndPick(1, 2);
        ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.stickers);
        // Type 1 restores the second tab as selected and position 2 as the selected index; the
        // cache is then back at 0, so the choice is used once.
        assertEquals("biaoqing_click", tabs.getChildAt(1).getTag());
        assertEquals(2, activity.selectedIndex);
        assertEquals(0, cache.getStickerType());
        assertEquals(0, cache.getSelectedPosition());

        View bar = activity.findViewById(R.id.stickers_scrollview);
        // center_ImageView shows the sticker bar; the third tab switches to sticker type 2 with
        // one dot per weather icon.
        activity.findViewById(R.id.center_ImageView).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        tabs.getChildAt(2).performClick();
        assertEquals(2, activity.stickerType);
        assertEquals(AppUtils.weatherIcons.length,
                ((ViewGroup) activity.findViewById(R.id.repair_gallery_point_linear)).getChildCount());
        assertEquals("tianqi_click", tabs.getChildAt(2).getTag());
        // a touch on the gallery hides the bar; the picked sticker's dot lights up
        Gallery gallery = (Gallery) activity.findViewById(R.id.stickers_Gallery);
        gallery.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        assertEquals(View.GONE, bar.getVisibility());
        // The selection is reported through the main looper; after idling index 4 is selected and
        // its dot uses the current-point drawable.
        gallery.setSelection(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, activity.selectedIndex);
        View dot = ((ViewGroup) activity.findViewById(R.id.repair_gallery_point_linear)).getChildAt(4);
        assertEquals(R.drawable.test_feature_point_cur, shadowOf(dot.getBackground()).getCreatedFromResId());
    }

    @Test
    public void albumModeNextTurnsBadgeAndStickerIntoLayersThenMerges() throws Exception {
        openAlbumAndPick(1, 2);
        // In album mode the first Next turns badge and sticker into two layers and hides the
        // gallery and week area; nothing is saved yet.
        next();
        assertEquals(2, layers());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.stickers_Gallery).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.weeks_RelativeLayout).getVisibility());
        assertNull(Scanner.path);

        // frame() lets the layers place themselves before the second Next merges them.
        frame();
        next();
        assertSavedAndShared();
        // the picked image (blue) is under the layers
        Bitmap merged = BitmapFactory.decodeStream(new FileInputStream(Scanner.path));
        // Probes the horizontal centre 100 rows down in the merged photo.
        assertEquals(Color.BLUE, near(merged.getPixel(merged.getWidth() / 2, 100)));
    }

    @Test
    public void cancelledPickClosesTheScreen() {
        open(BKPregnantProcessPhotoActivity.TAG_ALBUM);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lockedGrowthTreeAsksToBuyAndTheBoughtBroadcastUnlocksIt() throws Exception {
        // Sticker type 0 at position 3 is the locked growth tree: Next asks to buy it and adds no
        // layers.
        openAlbumAndPick(0, 3);
        next();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.stickers_tree_dialog_message), shadowOf(prompt).getMessage().toString());
        assertEquals(0, layers());

        // status "success" and a cleared dialog let the positive button open a fresh purchase
        // dialog.
        GeekPayManager.status = "success";
        GeekDialog.dialog = null;
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GeekDialog.dialog.isShowing());

        // The bought broadcast is kept as isBuy in "paymentInfo", after which the same Next adds
        // both layers.
        activity.sendBroadcast(new Intent("com.drareto.payment").putExtra("isBuy", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSharedPreferences("paymentInfo", 0).getBoolean("isBuy", false));
        next();
        assertEquals(2, layers());
    }

    @Test
    public void albumButtonClosesAndLeavingFreesTheHandOver() {
        Bitmap photo = handOverShot();
        open(BKPregnantProcessPhotoActivity.TAG_CAMERA);
        activity.findViewById(R.id.Album_ImageView).performClick();
        assertTrue(activity.isFinishing());

        // Destroying the screen recycles the handed-over photo, clears the cache's photo and
        // points, and unregisters the payment receiver.
        controller.pause().stop().destroy();
        assertTrue(photo.isRecycled());
        assertNull(cache.getOriginalBitmap());
        assertNull(cache.getFrontPoint());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(
                new Intent("com.drareto.payment")).isEmpty());
    }

    /** Fingers on a view at view-local points, one x,y pair per finger. */
    private static void touch(View view, int action, float... xy) {
        // Events are built by TestImageActivityTest.event from the given pairs and dispatched
        // straight to the view.
        view.dispatchTouchEvent(TestImageActivityTest.event(action, xy));
    }

    @Test
    public void pinchScalesFromTheHandlesSizeAndTurnsWithTheFingers() {
        handOverShot();
        open(BKPregnantProcessPhotoActivity.TAG_CAMERA);
        ViewGroup bottom = (ViewGroup) activity.findViewById(R.id.bottomRelativeLayout);
        // The sticker is the last child of the photo area, added after the badge.
        RotatableBitmapView sticker = (RotatableBitmapView) bottom.getChildAt(bottom.getChildCount() - 1);
        // The view is the bitmap plus a margin of h on every side for the handles, so the 60 x 60
        // sticker's top-right handle sits at (60 + h, h) and its centre at (30 + h, 30 + h).
        int h = sticker.handleHalfWidth;
        // the 60x60 sticker's top-right handle, dragged out to twice the half diagonal
        touch(sticker, MotionEvent.ACTION_DOWN, 60 + h, h);
        // The handle ends 60 right of and 60 above the centre, 60√2 ≈ 84.9 away, which is twice
        // the half diagonal 30√2 ≈ 42.4, giving scale 2.
        touch(sticker, MotionEvent.ACTION_MOVE, 90 + h, h - 30);
        touch(sticker, MotionEvent.ACTION_UP, 90 + h, h - 30);
        assertEquals(2f, sticker.scale, 0.01f);
        // two fingers 40 px apart, then 60 px apart and turned by 45 degrees
        touch(sticker, MotionEvent.ACTION_DOWN, 40, 60);
        // The second finger goes down as pointer index 1; the first move fixes the starting pair
        // 40 px apart on a horizontal line.
        touch(sticker, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 40, 60, 80, 60);
        touch(sticker, MotionEvent.ACTION_MOVE, 40, 60, 80, 60);
        // The new pair is about 42.42 apart on each axis, that is 60 px apart at 45 degrees: the
        // scale grows by 60 / 40 from 2 to 3 and the rotation becomes 45.
        touch(sticker, MotionEvent.ACTION_MOVE, 38.79f, 38.79f, 81.21f, 81.21f);
        assertEquals(3f, sticker.scale, 0.01f);
        assertEquals(45f, sticker.rotation, 0.5f);
        // The scaled sticker is 180 x 180; turned by 45 degrees its bounding width is 180√2 ≈
        // 254.6, plus the handle margin 2h, within 3 px.
        assertEquals(180 * Math.sqrt(2) + 2 * h, sticker.getWidth(), 3);
    }
}
