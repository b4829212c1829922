/*
 * Caches fully decoded photos by file path behind soft references, so the collector may reclaim
 * them when memory runs low. getBitmap returns a live entry, or decodes the file again and caches
 * it once more. Entries whose references were cleared are dropped from the table on the next
 * insert or clear, through the reference queue.
 */
package com.drareto.drareto.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.lang.ref.ReferenceQueue;
import java.util.Hashtable;

public class BitmapSoftCache {

	private Hashtable refs;
	private ReferenceQueue refQueue;
	final BKMyPregnantPhotoDetailActivity activity;

	public BitmapSoftCache(BKMyPregnantPhotoDetailActivity activity){
		this.activity = activity;
		refs = new Hashtable();
		refQueue = new ReferenceQueue();
	}

	private void cacheBitmap(Bitmap bitmap, String fileName) {
		removeClearedRefs();
		BitmapSoftReference wrappedBitmap = 
				new BitmapSoftReference(this, bitmap, refQueue,fileName);
		refs.put(fileName, wrappedBitmap);
	}

	private void removeClearedRefs(){
		Object cached;
		// Each reference the collector enqueues carries its key, so the stale table entry can be
		// removed.
		while((cached = refQueue.poll()) != null){
			BitmapSoftReference cachedRef = (BitmapSoftReference)cached;
			refs.remove(cachedRef.key);
		}
	}

	public Bitmap getBitmap(String fileName,Context context){
		Bitmap bitmap = null;
		if(refs.containsKey(fileName)){
			BitmapSoftReference bitmapRef = 
					(BitmapSoftReference)refs.get(fileName);
			bitmap = (Bitmap)bitmapRef.get();
		}
		if(bitmap == null){
			bitmap = BitmapFactory.decodeFile(fileName);
			cacheBitmap(bitmap, fileName);
		}
		return bitmap;
	}

	public void clearCache(){
		removeClearedRefs();
		refs.clear();
		System.gc();
		System.runFinalization();
	}

	public void removeBitmap(String name){
		refs.remove(name);
	}

}
