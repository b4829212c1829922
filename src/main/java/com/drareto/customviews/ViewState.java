/*
 * Holds a sticker view's center, start and end points, and x/y scale.
 */
package com.drareto.customviews;

// view state
class ViewState {
    final StickerImageView owner;
    ViewState(StickerImageView owner) {
        this.owner = owner;
    }

    float x, y; // center coordinates
    float start_x, start_y, end_x, end_y, scale_x, scale_y;
}
