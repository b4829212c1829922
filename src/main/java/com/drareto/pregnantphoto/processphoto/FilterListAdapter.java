/*
 * Adapts a list whose items are the sticker views themselves. getItemId also serves as the
 * selection hook. Besides returning the position, it records selectedIndex and switches the GPU
 * image filter: blur for a locked main sticker, pass-through for everything else.
 */
package com.drareto.pregnantphoto.processphoto;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drareto.pregnantphoto.stickers.BaseStickerView;

import java.util.List;

public class FilterListAdapter extends BaseAdapter {

	private List items;
	final BKPregnantProcessPhotoActivity activity;

	private Context context;

	public FilterListAdapter(BKPregnantProcessPhotoActivity a, Context context,
			List mystickers) {
		activity = a;
		this.context = context;
		this.items = mystickers;
	}

	public int getCount() {
		// A null list reads as empty.
		return (items == null) ? 0 : items.size();
	}

	public Object getItem(int position) {
		// Returns the position itself, not the sticker.
		return position;
	}

	public long getItemId(int position) {
		BaseStickerView imgView1 = (BaseStickerView) (items.get(position));
		if (activity.stickerType == 0) {
			if (activity.isStickerUnlocked(position)) {
				activity.gpuImageView.setFilter(activity.passFilter);
			} else {
				activity.gpuImageView.setFilter(activity.blurFilter);
			}
		} else {
			activity.gpuImageView.setFilter(activity.passFilter);
		}
		// Every id lookup overwrites selectedIndex, which BuyStatusReceiver later uses to pick the
		// sticker it replaces.
		activity.selectedIndex = position;
		return position;
	}

	public View getView(int index, View convertView, ViewGroup parent) {
		// Returns the stored view and ignores convertView, so every list entry must be a View.
		return (View) items.get(index);
	}

}
