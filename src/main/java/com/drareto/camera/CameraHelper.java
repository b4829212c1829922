package com.drareto.camera;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.view.Surface;

/** Finds, opens and describes the device's cameras. */
public class CameraHelper {
	/** The cameras are the device's: the context is not needed to reach them. */
	public CameraHelper(Context context) {
	}

	public int getCameraCount() {
		return Camera.getNumberOfCameras();
	}

	public Camera openCameraById(int id) {
		return Camera.open(id);
	}

	public boolean hasBackCamera() {
		return hasCamera(CameraInfo.CAMERA_FACING_BACK);
	}

	public boolean hasFrontCamera() {
		return hasCamera(CameraInfo.CAMERA_FACING_FRONT);
	}

	private boolean hasCamera(int facing) {
		CameraInfo info = new CameraInfo();
		for (int i = 0; i < getCameraCount(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == facing)
				return true;
		}
		return false;
	}

	/** Degrees to turn the camera's image so that it stands upright on the activity's display. */
	public int getDisplayOrientation(Activity activity, int cameraId) {
		int degrees = 0;
		switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		}
		CameraInfo info = new CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		if (info.facing == CameraInfo.CAMERA_FACING_FRONT)
			return (info.orientation + degrees) % 360;
		return (info.orientation - degrees + 360) % 360;
	}

	public void fillCameraInfo(int cameraId, CameraInfoHolder holder) {
		CameraInfo info = new CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		holder.facing = info.facing;
	}
}
