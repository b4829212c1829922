/*
 * Weighs each thumbnail entry by AppUtils.getBitmapSize instead of counting entries, so the limit
 * given to the constructor must be in that same unit.
 */
package com.drareto.drareto.album;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.drareto.tools.AppUtils;

class AlbumBitmapCache extends LruCache {

	final AlbumImageGridAdapter owner;
	
	AlbumBitmapCache(AlbumImageGridAdapter  owner, int cacheSize) {
		super(cacheSize);
		this.owner = owner;
	}
	
	protected int bitmapSize( String   key,   Bitmap   value )
	{
		return AppUtils.getBitmapSize(value);
	}

	@Override
	protected int sizeOf( Object key, Object value )
	{
		return bitmapSize((String) key, (Bitmap) value);
	}
}
