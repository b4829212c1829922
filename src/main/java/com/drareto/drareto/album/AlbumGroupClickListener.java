/*
 * Receives taps on the album's month headers; returning true stops the list's own expand/collapse
 * handling, and the activity expands every group itself.
 */
package com.drareto.drareto.album;

import android.view.View;
import android.widget.ExpandableListView;

class AlbumGroupClickListener implements ExpandableListView.OnGroupClickListener
{
	final BKMyPregnantAlbumActivity activity;
	
	AlbumGroupClickListener( BKMyPregnantAlbumActivity  activity )
	{
		this.activity = activity;
	}
	
	@Override
	public boolean onGroupClick(ExpandableListView parent,
			View convertView, int groupPosition, long groupId)
	{
		// consume the click so groups can't be collapsed
		return true;
	}
}
