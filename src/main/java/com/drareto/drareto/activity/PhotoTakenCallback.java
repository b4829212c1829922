/*
 * Turns a captured JPEG into input for the photo-processing screen. The bytes are written to a
 * media file, decoded back into a bitmap, mirrored for the front camera, and the file is deleted.
 * The preview is then restarted and the weeks view and current sticker are captured as bitmaps.
 * All three bitmaps, with the sticker and weeks positions, go into the activity's photo holder
 * before the screen opens with the camera tag.
 */
package com.drareto.drareto.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.drareto.image.BitmapUtils;
import com.drareto.pregnantphoto.processphoto.BKPregnantProcessPhotoActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class PhotoTakenCallback implements Camera.PictureCallback {
    final MainActivity activity;

    PhotoTakenCallback(MainActivity activity) {
        this.activity = activity;
    }

    public void onPictureTaken(byte[] data, Camera camera) {
        // Without a file the method returns before restarting the preview or opening the next
        // screen.
        File pictureFile = MainActivity.createMediaFile(1);
        if (pictureFile == null) {
            Log.d("ASDF", "Error creating media file, check storage permissions");
            return;
        }
        try (FileOutputStream fos = new FileOutputStream(pictureFile)) {
            fos.write(data);
        } catch (FileNotFoundException e) {
            Log.d("ASDF", "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.d("ASDF", "Error accessing file: " + e.getMessage());
        }
        Bitmap cameraShot = BitmapFactory.decodeFile(pictureFile.getPath());
        // a failed write leaves no picture to mirror; the photo screen closes on a missing photo
        if (this.activity.cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT && cameraShot != null) {
            cameraShot = BitmapUtils.mirrorBitmap(cameraShot, BitmapUtils.flipMode);
        }
        // Render mode drops to when-dirty while the preview restarts and returns to continuous
        // afterwards. startPreview is needed because taking a picture stops the preview.
        this.activity.cameraSurface.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        pictureFile.delete();
        camera.startPreview();
        this.activity.cameraSurface.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        Bitmap weeksBitmap = BitmapUtils.captureView(this.activity.weeksView);
        Bitmap stickerBitmap = this.activity.getCurrentStickerBitmap();
        // A missing or recycled sticker bitmap, or a recycled weeks capture, ends here and the
        // camera screen stays open.
        if (stickerBitmap == null || stickerBitmap.isRecycled() || weeksBitmap.isRecycled()) {
            return;
        }
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("activityTag", BKPregnantProcessPhotoActivity.TAG_CAMERA);
        this.activity.photoHolder.setOriginalBitmap(cameraShot);
        this.activity.photoHolder.setFrontBitmap(stickerBitmap);
        this.activity.photoHolder.setBackBitmap(weeksBitmap);
        this.activity.photoHolder.setFrontPoint(this.activity.getCurrentStickerPoint());
        this.activity.photoHolder.setBackPoint(this.activity.weeksView.getPoint());
        intent.putExtra("sufH", this.activity.previewHeight);
        intent.setClass(this.activity, BKPregnantProcessPhotoActivity.class);
        this.activity.startActivity(intent);
    }
}
