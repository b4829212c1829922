/*
 * Acts on the detail screen's delete confirmation for one path. On a non-zero answer it deletes
 * the file if it still exists, records the path and drops it from the pager and the cache. When no
 * photos remain, it returns the deleted list to the album and closes the screen.
 */
package com.drareto.drareto.album;

import android.content.DialogInterface;
import android.content.Intent;

import com.drareto.customviews.DialogClickCallback;

import java.io.File;

class PhotoDeleteConfirmListener implements DialogClickCallback{

	private final String path;
	final BKMyPregnantPhotoDetailActivity  activity;
	
	PhotoDeleteConfirmListener( BKMyPregnantPhotoDetailActivity  activity, String path )
	{
		this.activity = activity;
		this.path = path;
	}

	@Override
	public int onDialogClick(DialogInterface.OnClickListener listener, int which) {
		if(which!=0){
			File deleteFile = new File(path);
			if(deleteFile.exists()){
				deleteFile.delete();
				activity.deletedPaths.add(path);
				// Removes by currentPosition, which onClick set to the page shown when the dialog
				// opened.
				activity.filePaths.remove(activity.currentPosition);
				activity.pagerAdapter.notifyDataSetChanged();
			}
			for (String deletedPath : activity.deletedPaths)
			{
				activity.bitmapCache.removeBitmap(deletedPath);
			}
			if(activity.filePaths.size()==0){
				Intent backIntent = new Intent();
				backIntent.putStringArrayListExtra("deleteList", activity.deletedPaths);
				activity.setResult(BKMyPregnantAlbumActivity.deleteRequestCode,backIntent);
				activity.finish();
			}
		}
		return 0;
	}
}
