package com.drareto.camera;

/** A camera's facing (Camera.CameraInfo.CAMERA_FACING_*). */
public class CameraInfoHolder {
	public int facing;
}
