/*
 * Holds a month row's grid, kept on the row's tag so a recycled row can reuse it.
 */
package com.drareto.drareto.album;

import android.widget.GridView;

public class AlbumGroupViewHolder {
		final AlbumExpandableAdapter owner;
		GridView gridView;

		public AlbumGroupViewHolder(AlbumExpandableAdapter owner) {
			this.owner = owner;
			gridView = null;
		}
	}
