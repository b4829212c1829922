/*
 * Backs one month's thumbnail grid. The constructor gives the grid its own LRU cache and starts a
 * background decode for each uncached file. Results come back through putBitmap and are drawn into
 * the cell tagged with the file's name. getView tags each cell, shows the cached thumbnail or asks
 * for it again after eviction, marks selection only in edit mode, and attaches a click listener
 * for the position.
 */
package com.drareto.drareto.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.drareto.customviews.BKAlbumImageView;
import com.drareto.drareto.R;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AlbumImageGridAdapter extends BaseAdapter
{

	private Context context;
	/**
	 * The month's file list, shared by reference with the activity's photoGroups; the outer
	 * adapter compares it by identity.
	 */
	List files;
	GridView gridView;
	final BKMyPregnantAlbumActivity activity;
	private LruCache thumbnailCache;
	/** Names whose decode has started and not yet reached the cache; decode threads remove them. */
	private Set loadingNames = Collections.synchronizedSet(new HashSet());

	public AlbumImageGridAdapter( BKMyPregnantAlbumActivity activity, Context context, List files,GridView gridView)
	{
		super();
		this.activity = activity;
		this.context = context;
		this.files = files;
		this.gridView = gridView;
		// One eighth of the heap limit, shared out among the months' grids, for example
		// 268435456 / 8 / 4 months = 8388608. It must be in the unit AlbumBitmapCache.sizeOf reports.
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		int cacheSize = maxMemory / 8 / activity.dateGroups.size();
		thumbnailCache = new AlbumBitmapCache(this, cacheSize);
		loadThumbnails();
	}

	public int getCount()
	{
		return files == null ? 0 : files.size();
	}

	public Object getItem(int position)
	{
		return files == null ? null : files.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView( int position, View convertView, ViewGroup parent )
	{
		AlbumImageViewHolder viewHolder = null;
		if (convertView == null)
		{
			viewHolder = new AlbumImageViewHolder(this);
			LayoutInflater mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.gridview_item, null);
			viewHolder.imageView = (BKAlbumImageView) convertView.findViewById(R.id.testImageView);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (AlbumImageViewHolder) convertView.getTag();
		}
		File file = (File) files.get(position);
		// The name tag lets decodes that finish later find this cell. On a recycled cell it
		// replaces the old file's tag, so late results for that file no longer land here.
		viewHolder.imageView.setTag(file.getName());
		setThumbnail(file, viewHolder.imageView);
		if (activity.selectedFiles.contains(file)&&activity.editMode)
		{
			viewHolder.imageView.setSelectedShowOrHide(true);
		}
		else
		{
			viewHolder.imageView.setSelectedShowOrHide(false);
		}
		if (viewHolder.imageView != null)
		{
			viewHolder.imageView.setOnClickListener(new AlbumImageClickListener(this, file, position));
		}
		return convertView;
	}

	private void loadThumbnails()
	{
		try
		{
			// Runs on the calling thread, and only misses go to background tasks. Each name is
			// marked as loading first, so setThumbnail won't start a second decode for it.
			for (int i = 0; i < files.size(); i++)
			{
				String fileName = ((File) files.get(i)).getName();
				Bitmap thumbnail = getBitmap(fileName);
				if (thumbnail == null)
				{
					loadingNames.add(fileName);
					new AlbumThumbnailLoadTask(this).execute(new File[]{(File) files.get(i)});
				}
				else
				{
					// A hit is drawn only if a cell with this name tag already exists; otherwise
					// getView shows it from the cache later.
					BKAlbumImageView imageView = (BKAlbumImageView) gridView.findViewWithTag(fileName);
					if ((imageView != null) && (thumbnail != null))
						imageView.setPhotoImageBitMap(thumbnail);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void setThumbnail(File file, BKAlbumImageView imageView)
	{
		Bitmap thumbnail = getBitmap(file.getName());
		// A miss clears the cell's old picture and, unless a decode of the file is under way (its
		// result finds the cell by the name tag), starts one: the thumbnail was evicted.
		imageView.setPhotoImageBitMap(thumbnail);
		if (thumbnail == null && loadingNames.add(file.getName()))
		{
			new AlbumThumbnailLoadTask(this).execute(new File[]{file});
		}
	}

	public Bitmap getBitmap(String key)
	{
		return (Bitmap) thumbnailCache.get(key);
	}

	/**
	 * Called from the background decode. It keeps the first bitmap stored for a name, then clears
	 * the loading mark even when nothing new was stored, so a later miss can ask for the file
	 * again.
	 */
	public void putBitmap( String key, Bitmap bitmap )
	{
		if (getBitmap(key) == null)
		{
			thumbnailCache.put(key, bitmap);
		}
		loadingNames.remove(key);
	}
}
