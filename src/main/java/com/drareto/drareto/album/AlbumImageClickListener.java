/*
 * Handles a tap on one thumbnail. Outside edit mode it opens the detail pager over all files of
 * that thumbnail's month, starting at the tapped position, and expects a delete list back. In edit
 * mode it toggles the file in the activity's selection and shows or hides the cell's selected
 * mark.
 */
package com.drareto.drareto.album;

import android.content.Intent;
import android.view.View;

import com.drareto.customviews.BKAlbumImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class AlbumImageClickListener implements View.OnClickListener {
	private final File file;
	private final int position;
	final AlbumImageGridAdapter owner;

	AlbumImageClickListener(AlbumImageGridAdapter owner, File file, int position)
	{
		this.owner = owner;
		this.file = file;
		this.position = position;
	}

	@Override
	public void onClick( View view )
	{
		if (!owner.activity.editMode)
		{
			ArrayList<String> filePaths = new ArrayList<String>();
			// Paths follow grid order, so the tapped position points to the same photo in the
			// pager.
			for (File file : (List<File>) owner.files)
			{
				filePaths.add(file.getPath());
			}
			Intent intent = new Intent().setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.setClass(owner.activity, BKMyPregnantPhotoDetailActivity.class);
			intent.putStringArrayListExtra("filePath", filePaths);
			intent.putExtra("position", position);
			owner.activity.startActivityForResult(intent, BKMyPregnantAlbumActivity.deleteRequestCode);
		}
		else
		{
			BKAlbumImageView imageView = (BKAlbumImageView) view;
			if (!owner.activity.selectedViews.contains(imageView))
			{
				owner.activity.selectedFiles.add(file);
				owner.activity.selectedViews.add(imageView);
				imageView.setSelectedShowOrHide(true);
			}
			else
			{
				owner.activity.selectedFiles.remove(file);
				owner.activity.selectedViews.remove(imageView);
				imageView.setSelectedShowOrHide(false);
			}
		}
	}
}
