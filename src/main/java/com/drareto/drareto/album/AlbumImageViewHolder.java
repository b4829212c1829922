/*
 * Holds one grid cell's image view, kept on the cell's tag for reuse across binds.
 */
package com.drareto.drareto.album;

import com.drareto.customviews.BKAlbumImageView;

public class AlbumImageViewHolder {
	final AlbumImageGridAdapter owner;
	BKAlbumImageView imageView;

	public AlbumImageViewHolder(AlbumImageGridAdapter owner) {
		this.owner = owner;
		imageView = null;
	}
}
