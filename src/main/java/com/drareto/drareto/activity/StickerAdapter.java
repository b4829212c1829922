/*
 * Adapter over the main screen's sticker views, where each list item is the view itself. Besides
 * answering adapter queries, getItemId applies a camera filter and records the selected index for
 * the sticker at the position asked for.
 */
package com.drareto.drareto.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drareto.pregnantphoto.stickers.BaseStickerView;

import java.util.List;

public class StickerAdapter extends BaseAdapter {
    final MainActivity activity;
    private List items;

    public StickerAdapter(MainActivity activity, Context c, List objects) {
        this.activity = activity;
        this.items = objects;
    }

    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    /**
     * Returns the boxed position, not the stored view.
     */
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    /**
     * In category 0, a locked sticker switches the preview to the blur filter and an unlocked one
     * to the base filter; other categories always use the base filter. selectedIndex is set to
     * this position on every call.
     */
    public long getItemId(int position) {
        BaseStickerView btnSticker = (BaseStickerView) this.items.get(position);
        if (this.activity.stickerCategory == 0) {
            if (this.activity.isStickerUnlocked(position)) {
                this.activity.gpuImage.setFilter(this.activity.baseFilter);
            } else {
                this.activity.gpuImage.setFilter(this.activity.blurFilter);
            }
        } else {
            this.activity.gpuImage.setFilter(this.activity.baseFilter);
        }
        this.activity.selectedIndex = position;
        return (long) position;
    }

    /**
     * convertView is never reused; the stored view is returned as it is.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        return (View) this.items.get(position);
    }
}
