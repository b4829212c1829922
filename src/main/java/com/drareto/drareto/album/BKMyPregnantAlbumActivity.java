/*
 * Shows the photo folder grouped by the month each file was last modified, with every month
 * section expanded. loadPhotos fills dateGroups and photoGroups, two parallel lists that the
 * adapters and both delete paths keep index-aligned. The right button toggles edit mode and its
 * delete bar, and the delete bar hands the selection to AlbumDeleteConfirmListener after a
 * confirmation. Deletions made in the detail screen come back through onActivityResult and are
 * pruned from the same lists.
 */
package com.drareto.drareto.album;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.drareto.customviews.BaseActivity;
import com.drareto.customviews.ConfirmDialog;
import com.drareto.drareto.R;
import com.drareto.tools.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BKMyPregnantAlbumActivity extends BaseActivity{
	private RelativeLayout leftButton, rightButton;
	private ExpandableListView albumListView;
	AlbumExpandableAdapter adapter;
	/**
	 * Month labels in the order they first appear in the folder listing; entry i names photoGroups
	 * entry i.
	 */
	List dateGroups = new ArrayList();
	/**
	 * One file list per month label. The lists are edited in place because the grid adapters hold
	 * them by reference.
	 */
	List photoGroups = new ArrayList();
	/**
	 * Selected files and their cells in edit mode. AlbumImageClickListener keeps the two lists in
	 * step, and they are cleared together.
	 */
	List selectedFiles = new ArrayList();
	List selectedViews = new ArrayList();
	int itemSize;
	boolean editMode = false;
	private RelativeLayout deleteLayout;
	private int screenWidth;
	private Animation pushDownIn;
	private Animation pushDownOut;
	private RelativeLayout adContainer;
	public static int deleteRequestCode = 100;
	
	private void initViews(){
		adContainer  = (RelativeLayout)findViewById(R.id.mADcontainer);
		// Photos must be loaded before the adapter is built and the groups are expanded, since
		// both read dateGroups.
		loadPhotos(AppUtils.photosFolder);
		screenWidth = AppUtils.getScreenWidth(this);
		// Four cells per row after a 6-unit margin, e.g. (1080 - 6) / 4 = 268 with integer
		// division; thumbnails are decoded to this size.
		itemSize = (screenWidth-6)/4;
		pushDownIn = AnimationUtils.loadAnimation(this,R.anim.push_down_in);
		pushDownOut = AnimationUtils.loadAnimation(this,
				R.anim.push_down_out);
		leftButton = (RelativeLayout)findViewById(R.id.left_Button);
		leftButton.setOnTouchListener(AppUtils.darkenTouchListener);
		leftButton.setOnClickListener(this);
		rightButton = (RelativeLayout)findViewById(R.id.right_Button);
		rightButton.setOnClickListener(this);
		rightButton.setOnTouchListener(AppUtils.darkenTouchListener);
		deleteLayout = (RelativeLayout)findViewById(R.id.delete_RelativeLayout);
		deleteLayout.setOnClickListener(this);
		albumListView = (ExpandableListView)findViewById(R.id.album_ListView);
		albumListView.setGroupIndicator(null);
		albumListView.setDivider(null);
		albumListView.setOnGroupClickListener(new AlbumGroupClickListener(this));
		List mapList = new ArrayList();
		Map map = new HashMap();
		mapList.add(map);
		adapter = new AlbumExpandableAdapter(this,this,dateGroups, R.layout.pregnant_album_group_item,photoGroups,R.layout.pregnant_album_child_item);
		albumListView.setAdapter(adapter);
		for (int i = 0; i < dateGroups.size(); i++) {
			albumListView.expandGroup(i);
	    }
	}
	
	public void loadPhotos(String termStr){
		// Only the app's own photos folder is grouped; any other termStr leaves both lists
		// unchanged.
		String comareTerm = AppUtils.photosFolder;
		String photoPath = AppUtils.getAppPhotosDir()+"/"+termStr+"/";
		try {
			File photosFolder = new File(photoPath);
			File[] photos = photosFolder.listFiles();
			if(termStr.equals(comareTerm)&&photos != null){
				for(File file:photos){
					// A file's month comes from its last-modified time, formatted with one of two
					// year-month patterns chosen by locale type.
					Date fileDate = new Date(file.lastModified());
					String fileDateString = "";
					if(AppUtils.getLocaleType(this) == 0){
						fileDateString = AppUtils.formatDate(fileDate, "yyyy年MM月");
					}else {
						fileDateString = AppUtils.formatDate(fileDate, "yyyy.MM");
					}
					if(!dateGroups.contains(fileDateString)){
						dateGroups.add(fileDateString);
					}
				}
				// A second pass builds one file list per month in dateGroups order, so photoGroups
				// ends up aligned with it. Within a month, files keep the listFiles order.
				for (int i = 0; i < dateGroups.size(); i++) {
					String date = (String) dateGroups.get(i);
					List photoGroup = new ArrayList();
			    	for(int j = 0;j < photos.length;j++){
			    		File imageFile = photos[j];
			    		Date fileDate = new Date(imageFile.lastModified());
			    		String fileDateString = "";
			    		if(AppUtils.getLocaleType(this) == 0){
			    			fileDateString = AppUtils.formatDate(fileDate, "yyyy年MM月");
		    			}else {
		    				fileDateString = AppUtils.formatDate(fileDate, "yyyy.MM");
		    			}
			    		if(fileDateString.equals(date)){
			    			photoGroup.add(imageFile);
			    		}
			    	}
			    	photoGroups.add(photoGroup);
			    }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bkmy_pregnant_album);
		initViews();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left_Button:
			finish();
			break;

		case R.id.right_Button:
			// Switching mode in either direction clears the selection and redraws, so the
			// selection marks match the new mode.
			editMode = !editMode;
			selectedFiles.clear();
			selectedViews.clear();
			adapter.notifyDataSetChanged();
			for (int i = 0; i < dateGroups.size(); i++) {
				albumListView.expandGroup(i);
			}
			if(deleteLayout.getVisibility() == View.GONE){
				deleteLayout.setVisibility(View.VISIBLE);
				deleteLayout.startAnimation(pushDownIn);
			}else{
				deleteLayout.startAnimation(pushDownOut);
				deleteLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.delete_RelativeLayout:
			// The selection is left intact here, so the confirm listener can delete it or discard
			// it.
			editMode = false;
			deleteLayout.startAnimation(pushDownOut);
			deleteLayout.setVisibility(View.GONE);
			ConfirmDialog deleteDlg = new ConfirmDialog(this, getResources().getString(R.string.album_alter_title), getResources().getString(R.string.album_alter_message),
					getResources().getString(R.string.album_alter_cancle), getResources().getString(R.string.album_alter_sure), new AlbumDeleteConfirmListener(this));
			deleteDlg.show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The detail screen returns its deleted paths under deleteList, both when its back button
		// is pressed and when its last photo is deleted.
		if(requestCode == deleteRequestCode&&data!=null){
			Bundle extras = data.getExtras();
			if(extras!=null){
				ArrayList<String> deletedPaths = extras.getStringArrayList("deleteList");
				if(deletedPaths.size()>0){
					List emptyGroups = new ArrayList();
					for (String deletedPath : deletedPaths) {
						for (int i = 0; i < photoGroups.size(); i++) {
							List childList = (List) photoGroups.get(i);
							List deletedFiles = new ArrayList();
							if(childList.size()>0){
								for (Iterator iterator = childList.iterator(); iterator
										.hasNext();) {
									File file = (File) iterator.next();
									if(file.getPath().equals(deletedPath)){
										deletedFiles.add(file);
									}
								}
								childList.removeAll(deletedFiles);
								if(childList.size() == 0){
									emptyGroups.add(childList);
									dateGroups.remove(i);
								}
							}
						}
						// keep photoGroups aligned with dateGroups
						photoGroups.removeAll(emptyGroups);
					}
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
}
