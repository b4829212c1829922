package com.drareto.camera;

/** A camera's facing (Camera.CameraInfo.CAMERA_FACING_*) and its sensor orientation in degrees. */
public class CameraInfoHolder {
	public int facing;
	public int orientation;
}
