/*
 * Names the two bitmap scaling modes: crop to fill the requested size, or fit it using only
 * integer factors.
 */
package com.drareto.image;

public enum ScaleMode {
	/** Keeps the aspect ratio by scaling the bitmap and keeping it centered. A part of the bitmap might get lost due to cropping. */
	CROP,

	/** Keeps the aspect ratio by scaling the bitmap and keeping it centered. The result might be smaller than the requested size because only integer scaling factors are used. */
	FIT,
}
