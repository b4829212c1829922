/*
 * Switches the sticker set on the main screen by the clicked view's tag: chengzhang shows the main
 * stickers, biaoqing the face stickers and tianqi the pet stickers. It then marks the clicked
 * StickerView selected, and unknown tags do nothing.
 */
package com.drareto.drareto.activity;

import android.view.View;

import com.drareto.pregnantphoto.stickers.StickerView;

class StickerTagClickListener implements View.OnClickListener {
    final MainActivity activity;

    StickerTagClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (v.getTag().toString().equals("chengzhang")) {
            this.activity.showMainStickers();
            ((StickerView) v).select();
        } else if (v.getTag().toString().equals("biaoqing")) {
            this.activity.showFaceStickers();
            ((StickerView) v).select();
        } else if (v.getTag().toString().equals("tianqi")) {
            this.activity.showPetStickers();
            ((StickerView) v).select();
        }
    }
}
