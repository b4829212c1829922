/*
 * Opens, configures, switches and releases the device camera for the main screen, and hands it to
 * the activity's GPU image renderer. configureCamera opens the camera at the current index and
 * picks a preview size that fits the screen. It then chooses a picture size through chooseSize and
 * a focus mode, and passes the camera with its display rotation and facing to the renderer.
 * switchCamera closes the current camera before it advances cameraId, so only one camera is held
 * at a time, and release frees it. The camera field is null whenever no camera is open, and the
 * methods that use it check for that first.
 */
package com.drareto.drareto.activity;

import android.hardware.Camera;

import com.drareto.camera.CameraInfoHolder;
import com.drareto.tools.AppUtils;

import java.util.Collections;
import java.util.List;

class CameraController {
    Camera camera;
    final MainActivity activity;
    /**
     * Index handed to the camera helper. It starts at 0, and switchCamera cycles it through 0 to
     * count-1.
     */
    int cameraId;

    CameraController(MainActivity activity) {
        this.activity = activity;
        this.cameraId = 0;
    }

    /**
     * Returns the first size whose width/height ratio equals desiredRatio exactly and whose area
     * is at most 1,000,000. Otherwise it falls back as below, and the sort reorders the passed
     * list in place.
     */
    private Camera.Size chooseSize(List choices, float desiredRatio, Camera.Size preferSize) {
        Camera.Size optimalSize = (Camera.Size) choices.get(0);
        for (Object choice : choices) {
            Camera.Size size = (Camera.Size) choice;
            if (desiredRatio == ((float) size.width) / ((float) size.height) && size.width * size.height <= 1000000) {
                return size;
            }
        }
        // no exact ratio match: take the size just before the first one of a megapixel or more
        Collections.sort(choices, new SizeAreaComparator(this));
        // Example: sorted sizes 640x480 (307200), 1280x720 (921600) and 1600x1200 (1920000) first
        // reach 1,000,000 at index 2, so 1280x720 is picked. If index 0 already reaches it, or no
        // size does, optimalSize stays the list's first entry from before the sort.
        int i = 0;
        while (i < choices.size()) {
            Camera.Size candidate = (Camera.Size) choices.get(i);
            if (candidate.width * candidate.height >= 1000000 && i > 0) {
                optimalSize = (Camera.Size) choices.get(i - 1);
                break;
            }
            i++;
        }
        // preferSize wins over the fallback when the list holds an equal size within the area cap.
        // contains depends on Camera.Size equality, which compares width and height.
        if (choices.contains(preferSize) && preferSize.width * preferSize.height <= 1000000) {
            return preferSize;
        }
        return optimalSize;
    }

    private void configureCamera(int cameraFacing) {
        this.camera = openCamera(cameraFacing);
        if (this.camera == null) {
            return;
        }
        Camera.Parameters parameters = this.camera.getParameters();
        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        int bestHeight = 0;
        int bestWidth = 0;
        // A size is kept only when it is larger in both dimensions than the one kept so far and
        // smaller than screenWidth and previewHeight. A list with a single entry skips the search.
        if (previewSizes.size() > 1) {
            for (Camera.Size size : previewSizes) {
                if (size.width > bestWidth && size.height > bestHeight && size.width < this.activity.screenWidth && size.height < this.activity.previewHeight) {
                    bestWidth = size.width;
                    bestHeight = size.height;
                }
            }
        }
        // the first size stands when none fits under the screen
        Camera.Size previewSize = parameters.getSupportedPreviewSizes().get(0);
        if (bestWidth > 0) {
            previewSize.width = bestWidth;
            previewSize.height = bestHeight;
        }
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        Camera.Size optimalPictureSize = parameters.getSupportedPictureSizes().get(0);
        // The target ratio is screen width over screen height, for example 1080/1920 = 0.5625. A
        // picture size must match it exactly to be taken on the first pass of chooseSize.
        optimalPictureSize = chooseSize(parameters.getSupportedPictureSizes(), ((float) AppUtils.getScreenWidth(this.activity)) / AppUtils.getScreenHeight(this.activity), previewSize);
        parameters.setPictureSize(optimalPictureSize.width, optimalPictureSize.height);
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Auto mode is tried first and continuous-picture second. If neither is supported, the
        // camera keeps its default focus mode.
        if (focusModes.contains("auto")) {
            parameters.setFocusMode("auto");
        } else if (focusModes.contains("continuous-picture")) {
            parameters.setFocusMode("continuous-picture");
        }
        // A rejected parameter set is only logged, and the renderer is still set up with the
        // camera's current settings.
        try {
            this.camera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The rotation for this camera index and whether it faces front are passed so the renderer
        // can match the preview to this camera.
        int rotation = this.activity.cameraHelper.getDisplayOrientation(this.activity, this.cameraId);
        CameraInfoHolder info = new CameraInfoHolder();
        this.activity.cameraHelper.fillCameraInfo(this.cameraId, info);
        this.activity.gpuImage.setUpCamera(this.camera, rotation, info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT, false);
    }

    /**
     * Returns null instead of throwing when the camera cannot be opened. Callers treat null as no
     * camera.
     */
    private Camera openCamera(int cameraFacing) {
        Camera c = null;
        try {
            c = this.activity.cameraHelper.openCameraById(cameraFacing);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    /**
     * The preview callback is cleared and the preview stopped before release. The field is then
     * nulled so later calls reopen the camera instead of using a released one.
     */
    private void closeCamera() {
        if (this.camera == null) {
            return;
        }
        this.camera.setPreviewCallback(null);
        this.camera.stopPreview();
        this.camera.release();
        this.camera = null;
    }

    public void restartCamera() {
        configureCamera(this.cameraId);
    }

    /**
     * Opens the camera on demand if none is held. A mode outside the supported list, or a camera
     * that reports no flash modes, leaves the parameters unchanged.
     */
    public void setFlashMode(int cameraFacing, String mode) {
        if (this.camera == null) {
            this.camera = openCamera(cameraFacing);
        }
        if (this.camera == null) {
            return;
        }
        Camera.Parameters parameters = this.camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes != null) {
            if (modes.contains(mode)) {
                parameters.setFlashMode(mode);
                this.camera.setParameters(parameters);
            }
        }
    }

    public void release() {
        closeCamera();
    }

    public int switchCamera() {
        closeCamera();
        // Wraps back to 0 after the last camera; with 2 cameras the index goes 0 → 1 → 0.
        this.cameraId = (this.cameraId + 1) % this.activity.cameraHelper.getCameraCount();
        configureCamera(this.cameraId);
        return this.cameraId;
    }
}
