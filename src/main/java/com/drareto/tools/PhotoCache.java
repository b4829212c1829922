package com.drareto.tools;

import android.graphics.Bitmap;
import android.graphics.Point;

/**
 * Hands a shot over from the camera screen to the photo screen: the photo, the sticker (front) and
 * weeks badge (back) bitmaps with their points, and the sticker category and index for album mode.
 * One instance, held by {@link MyContext}.
 */
public class PhotoCache {
	private Bitmap originalBitmap;
	private Bitmap frontBitmap;
	private Bitmap backBitmap;
	private Point frontPoint;
	private Point backPoint;
	private int stickerType;
	private int selectedPosition;

	public Bitmap getOriginalBitmap() {
		return originalBitmap;
	}

	public void setOriginalBitmap(Bitmap originalBitmap) {
		this.originalBitmap = originalBitmap;
	}

	public Bitmap getFrontBitmap() {
		return frontBitmap;
	}

	public void setFrontBitmap(Bitmap frontBitmap) {
		this.frontBitmap = frontBitmap;
	}

	public Bitmap getBackBitmap() {
		return backBitmap;
	}

	public void setBackBitmap(Bitmap backBitmap) {
		this.backBitmap = backBitmap;
	}

	public Point getFrontPoint() {
		return frontPoint;
	}

	public void setFrontPoint(Point frontPoint) {
		this.frontPoint = frontPoint;
	}

	public Point getBackPoint() {
		return backPoint;
	}

	public void setBackPoint(Point backPoint) {
		this.backPoint = backPoint;
	}

	public int getStickerType() {
		return stickerType;
	}

	public void setStickerType(int stickerType) {
		this.stickerType = stickerType;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}
}
