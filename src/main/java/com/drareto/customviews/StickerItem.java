/*
 * Holds one sticker's image path, integer size, position and loaded bitmap.
 */
package com.drareto.customviews;

import android.graphics.Bitmap;

public class StickerItem {
	private String imagePath;
	private int width;
	private int height;
	/**
	 * x and y are used as the sticker's center: addImageViews offsets the view by half the width
	 * and height from them. The loader crops the image to width by height.
	 */
	private int x;
	private int y;

    private Bitmap bitmap = null;
	
	public String getImagePath() {
		return imagePath;
	}
	
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getX() {
        return x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getY() {
        return y;
    }
}
