/*
 * Receives a replacement array of sticker regions, or a request to clear them.
 */
package com.drareto.customviews;

interface RegionListener {
	abstract void clearRegions();

	abstract void setRegions(StickerItem[] aRegions);
}
