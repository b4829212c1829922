/*
 * Soft reference to a decoded photo that carries its cache key, so a cleared entry taken from the
 * queue can be removed from the table.
 */
package com.drareto.drareto.album;

import android.graphics.Bitmap;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

class BitmapSoftReference extends SoftReference{
	String key = "";
	final BitmapSoftCache owner;
	
	public BitmapSoftReference(BitmapSoftCache owner,Bitmap bitmap,
			ReferenceQueue queue, String key){
		super(bitmap, queue);
		this.owner = owner;
		this.key = key;
	}
}
