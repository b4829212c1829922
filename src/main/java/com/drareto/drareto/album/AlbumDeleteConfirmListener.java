/*
 * Handles the answer to the album's multi-delete confirmation. A cancel (which 0) only drops the
 * selection. Any other answer deletes each selected file from storage, removes it from its month
 * list, and drops emptied months together with their date labels. Both paths then clear the
 * selection and redraw the list.
 */
package com.drareto.drareto.album;

import android.content.DialogInterface;

import com.drareto.customviews.DialogClickCallback;
import com.drareto.tools.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class AlbumDeleteConfirmListener implements DialogClickCallback
{
	final BKMyPregnantAlbumActivity activity;
	
	AlbumDeleteConfirmListener( BKMyPregnantAlbumActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public int onDialogClick(DialogInterface.OnClickListener listener,int which)
	{
		// A zero button index counts as cancel, so nothing on disk or in the month lists changes.
		if (which==0)
		{
			activity.selectedFiles.clear();
			activity.selectedViews.clear();
			activity.adapter.notifyDataSetChanged();
			return 0;
		}
		for (Iterator iterator = activity.selectedFiles.iterator(); iterator
				.hasNext();)
		{
			File file = (File) iterator.next();
			AppUtils.deleteFile(file.getPath());
		}
		// Emptied month lists are collected here and removed from photoGroups only after the loop,
		// so index i keeps pointing into the unchanged list while it runs.
		List emptyGroups = new ArrayList();
		for (int i = 0; i < activity.photoGroups.size(); i++)
		{
			List photoGroup = (List) activity.photoGroups
					.get(i);
			for (Iterator iterator = activity.selectedFiles.iterator(); iterator
					.hasNext();)
			{
				File file = (File) iterator.next();
				if (photoGroup.contains(file))
				{
					photoGroup.remove(file);
					if (photoGroup.size() == 0)
					{
						emptyGroups.add(photoGroup);
						// earlier emptied groups are already gone from dateGroups
						activity.dateGroups.remove(i - emptyGroups.size() + 1);
					}
				}

			}
		}
		activity.photoGroups.removeAll(emptyGroups);
		activity.selectedFiles.clear();
		activity.selectedViews.clear();
		activity.adapter.notifyDataSetChanged();
		return 0;
	}
}
