/*
 * Feeds the album's expandable list. Each group is one month label from dates and has a single
 * child row: a grid showing that month's files from the matching childLists entry. Both lists are
 * held by reference, so the activity edits them in place and calls notifyDataSetChanged, and entry
 * i of dates must match entry i of childLists. Child rows keep their grid across binds and only
 * get a new image grid adapter when the row now shows another month.
 */
package com.drareto.drareto.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.drareto.drareto.R;

import java.util.List;

public class AlbumExpandableAdapter extends BaseExpandableListAdapter{

	private LayoutInflater inflater;
	private List dates;
	/**
	 * Per-month file lists, indexed the same way as dates.
	 */
	private List childLists;
	private int groupLayoutId;
	private int childLayoutId;
	Context context;
	final BKMyPregnantAlbumActivity activity;

	public AlbumExpandableAdapter(BKMyPregnantAlbumActivity activity, Context context, List dates, int groupLayoutId, List childLists, int childLayoutId) {
		super();
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
		this.dates = dates;
		this.groupLayoutId = groupLayoutId;
		this.childLists = childLists;
		this.childLayoutId = childLayoutId;
		this.context = context;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		List childList = (List)childLists.get(groupPosition);
		return childList.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
		AlbumGroupViewHolder groupHolder;
		if (convertView == null) {
			// The holder stores the grid once, so recycled rows skip findViewById.
			groupHolder = new AlbumGroupViewHolder(this);
			convertView = createChildView(parent);
			groupHolder.gridView = (GridView) convertView.findViewById(R.id.listview_item_gridview);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (AlbumGroupViewHolder) convertView.getTag();
		}
		if (groupHolder.gridView != null) {
			// A grid adapter is created when this row view is first built or is reused for
			// another month's list. Later binds just refresh it.
			if(groupHolder.gridView.getAdapter() == null || ((AlbumImageGridAdapter) groupHolder.gridView.getAdapter()).files != childLists.get(groupPosition)){
				// The check compares list references, not contents, so a month list edited in
				// place keeps its adapter and its thumbnail cache.
				AlbumImageGridAdapter adapter = new AlbumImageGridAdapter(activity, activity,(List)childLists.get(groupPosition),groupHolder.gridView);
				groupHolder.gridView.setAdapter(adapter);
			}else{
				AlbumImageGridAdapter adapter = (AlbumImageGridAdapter) groupHolder.gridView.getAdapter();
				synchronized (adapter) {
					adapter.notifyDataSetChanged();
				}
			}
		}
		return convertView;
	}

	/**
	 * All of a month's images sit in one grid row, so each group has one child and childPosition
	 * can only be 0.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return dates.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return dates.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = createGroupView(parent);
		}
		TextView timeTextView = (TextView) convertView.findViewById(R.id.time_TextView);
		// The cast needs every entry of dates to be a CharSequence; the activity fills it with
		// formatted month strings.
		timeTextView.setText((CharSequence) dates.get(groupPosition));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	private View createChildView(ViewGroup viewGroup) {
		return inflater.inflate(childLayoutId, viewGroup, false);
	}

	private View createGroupView(ViewGroup viewGroup) {
		return inflater.inflate(groupLayoutId, viewGroup, false);
	}
}
