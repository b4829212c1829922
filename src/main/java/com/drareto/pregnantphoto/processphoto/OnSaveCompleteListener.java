/*
 * Called with the scanned file's content Uri and path once a save completes.
 */
package com.drareto.pregnantphoto.processphoto;

import android.net.Uri;

public interface OnSaveCompleteListener {
	public abstract void onSaveComplete(Uri uri, String filepath);
}
