/*
 * Drives TestImageActivity and the sticker and pinch views under Robolectric with native graphics.
 * Each test feeds hand-built MotionEvents straight into dispatchTouchEvent. Results are read back
 * from each sticker's matrix, priority and preX. The setup mounts external storage, runs paused
 * AsyncTask work inline, builds the activity and polls the main looper until the stickers arrive,
 * so every test starts with the three stickers in place. The event helper turns flat x,y pairs
 * into multi-pointer events, and values exposes a sticker's nine matrix entries for checks against
 * hand-computed numbers.
 */
package com.drareto.pregnantphoto.processphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;

import com.drareto.customviews.ImageStickerView;
import com.drareto.customviews.PinchableImageView;
import com.drareto.customviews.StickerImageView;
import com.drareto.drareto.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The sticker test screen, opened by explicit intent: three stickers to tap, drag, pinch, then save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TestImageActivityTest {
    private TestImageActivity activity;
    private ImageStickerView stickers;

    @Before
    public void open() throws InterruptedException {
        // Saving writes under the public Pictures folder, so the save test needs storage reported
        // as mounted before the activity starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // AsyncTask work now runs on the thread that starts it, but anything handed back through
        // the main looper still needs the idle loop below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(TestImageActivity.class,
                new Intent().setClassName("com.drareto.drareto", TestImageActivity.class.getName())).setup().get();
        stickers = activity.galleryView;
        // the loader thread hands the items to the UI thread
        for (int i = 0; i < 250 && stickers.getChildCount() == 0; i++) {
            // The loop allows at most 250 rounds of 20 ms, about five seconds. A slow load then
            // fails on the child count instead of hanging.
            Thread.sleep(20);
            // Idling runs what the loader posted to the main looper. Without it the posted items
            // would never be added as children.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private boolean touch(int action, float... xy) {
        return stickers.dispatchTouchEvent(event(action, xy));
    }

    static MotionEvent event(int action, float... xy) {
        // Coordinates come as x,y pairs, so n is the pointer count; a trailing odd value is
        // dropped by the integer division.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer ids follow the index, so pointer 0 stays the same finger across DOWN,
            // POINTER_DOWN and MOVE events.
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Meta and button state are 0, x and y precision are 1, and device, edge flags, source and
        // flags are 0, so only the action and pointer data differ between events.
        return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static float[] values(StickerImageView view) {
        float[] v = new float[9];
        view.getmMatrix().getValues(v);
        return v;
    }

    @Test
    public void stickersLoadWithLastOnTop() {
        assertEquals(3, stickers.getChildCount());
        assertSame(stickers.getChildAt(2), stickers.getTopView());
        // the second sticker is centred on (160,200) with size 240x320
        assertEquals(40f, values((StickerImageView) stickers.getChildAt(1))[Matrix.MTRANS_X], 0.01f);
        // the first sticker shows where the background is clear
        Bitmap shown = Bitmap.createBitmap(stickers.getWidth(), stickers.getHeight(), Bitmap.Config.ARGB_8888);
        // The whole view is drawn into an offscreen bitmap so single pixels can be compared.
        stickers.draw(new Canvas(shown));
        assertNotEquals(shown.getPixel(2, 2), shown.getPixel(70, 100));
    }

    @Test
    public void tapBringsToFrontAndOneFingerDrags() {
        StickerImageView first = (StickerImageView) stickers.getChildAt(0);
        // A true return means the view took the gesture, so the later moves reach the same
        // sticker.
        assertTrue(touch(MotionEvent.ACTION_DOWN, 10, 10));
        assertSame(first, stickers.getTopView());
        // The tap swaps priorities: the tapped sticker takes 2 and the previous top drops to 1.
        assertEquals(2, first.getPiority());
        assertEquals(1, ((StickerImageView) stickers.getChildAt(2)).getPiority());

        touch(MotionEvent.ACTION_MOVE, 60, 70);
        touch(MotionEvent.ACTION_UP, 60, 70);
        // the centre keeps its offset from the finger: (120,160) + (50,60)
        assertEquals(170f, first.getPreX(), 0.01f);
        // A centre of (120,160) puts the loaded sticker at translation 0, so the drag by (50,60)
        // leaves the matrix at exactly 50 and 60.
        assertEquals(50f, values(first)[Matrix.MTRANS_X], 0.01f);
        assertEquals(60f, values(first)[Matrix.MTRANS_Y], 0.01f);
        // a move under 5 px is ignored
        touch(MotionEvent.ACTION_DOWN, 60, 70);
        // This move is 2 px across and 1 px down, below the threshold, so preX stays at 170.
        touch(MotionEvent.ACTION_MOVE, 62, 71);
        assertEquals(170f, first.getPreX(), 0.01f);
    }

    @Test
    public void twoFingersZoomAndRotate() {
        StickerImageView top = stickers.getTopView();
        touch(MotionEvent.ACTION_DOWN, 300, 400);
        // The second finger's index, 1, is carried in the action's pointer-index bits.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300, 400, 200, 345);
        touch(MotionEvent.ACTION_MOVE, 310, 405, 190, 340);
        // The first move spreads the fingers to 136.5 apart (120 by 65) and this one to 172.4 (150
        // by 85). The expected scale is 1 + 35.9 / 172.4, about 1.21.
        touch(MotionEvent.ACTION_MOVE, 320, 410, 170, 325);
        float[] v = values(top);
        // Scale is taken as the length of the matrix's first column, so a rotation does not hide
        // it.
        float scale = (float) Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]);
        assertEquals(1f + (172.4f - 136.5f) / 172.4f, scale, 0.01f);
        // The line between the fingers turns from about 28.4 to 29.5 degrees, so a rotated matrix
        // has nonzero skew.
        assertTrue(v[Matrix.MSKEW_X] != 0f);
        // the centre stays where it was
        float[] centre = { top.getmWidth() / 2f, top.getmHeight() / 2f };
        // Mapping the sticker's own centre through its matrix gives its place on screen, which
        // must match preX within half a pixel.
        top.getmMatrix().mapPoints(centre);
        assertEquals(top.getPreX(), centre[0], 0.5f);
    }

    @Test
    public void saveWritesPictureAndAsksForScan() {
        // The file checks follow the click with no looper idle, so the write must finish during
        // the click.
        activity.findViewById(R.id.stickers_ImageView).performClick();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "GPUImage");
        File[] files = folder.listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".jpg") && files[0].length() > 0);
        // The scan request is recorded by full path, which must equal the saved file's path.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(files[0].toString()));
    }

    @Test
    public void touchBeforeTheStickersLoadDoesNothing() {
        // A view built directly has no stickers, so touching it must leave no top view.
        ImageStickerView empty = new ImageStickerView(activity);
        empty.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 10));
        empty.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 10, 10));
        assertNull(empty.getTopView());
    }

    /** A pinchable image on a 320x470 screen, laid out at 200x100. */
    private PinchableImageView pinchable(Bitmap bitmap) {
        PinchableImageView view = new PinchableImageView(activity, 320, 470);
        if (bitmap != null)
            view.setImageBitmap(bitmap);
        // A manual layout gives the view a width of 200 without attaching it to a window.
        view.layout(0, 0, 200, 100);
        return view;
    }

    @Test
    public void pinchableKeepsItsSizeWithoutImageAndItsImageWhenSetAgain() {
        assertEquals(200, pinchable(null).getWidth());
        Bitmap image = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        PinchableImageView view = pinchable(image);
        // Setting the same bitmap a second time must not recycle it.
        view.setImageBitmap(image);
        assertFalse(image.isRecycled());
    }

    @Test
    public void pinchingInStopsAtTheFittedSize() {
        PinchableImageView view = pinchable(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 20, 50));
        // The fingers start 160 px apart and move 10 px inward each step. After six steps they are
        // 40 px apart, yet the width must stay at 180 or more.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 20, 50, 180, 50));
        for (int step = 1; step <= 6; step++)
            view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 20 + 10 * step, 50, 180 - 10 * step, 50));
        assertTrue(view.getWidth() >= 180);
    }
}
