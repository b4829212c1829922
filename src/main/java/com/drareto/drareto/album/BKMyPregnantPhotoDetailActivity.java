/*
 * Pages through the paths passed in the filePath extra, starting at the position extra. The delete
 * button confirms and passes the current path to PhotoDeleteConfirmListener, which updates
 * filePaths, deletedPaths and the pager. The back button returns deletedPaths to the album under
 * deleteList, and the share button opens the share screen for the current photo. The soft bitmap
 * cache is cleared when the screen is destroyed.
 */
package com.drareto.drareto.album;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.drareto.customviews.BaseActivity;
import com.drareto.customviews.ConfirmDialog;
import com.drareto.customviews.HackyViewPager;
import com.drareto.pregnantphoto.processphoto.share.BKPregnantPhotoShareActivity;
import com.drareto.drareto.R;
import com.drareto.tools.AppUtils;

import java.util.ArrayList;

public class BKMyPregnantPhotoDetailActivity extends BaseActivity implements View.OnClickListener{
	private HackyViewPager viewPager;
	private RelativeLayout leftButton,rightButton,deleteButton;
	PhotoPagerAdapter pagerAdapter;
	/**
	 * Index of the page being acted on. It is refreshed from the pager before a delete or share,
	 * and PhotoDeleteConfirmListener reads it to drop the path.
	 */
	int currentPosition = 0;
	ArrayList<String> filePaths;
	/**
	 * Paths deleted on this screen, in deletion order; they are sent back so the album can prune
	 * its month lists.
	 */
	ArrayList<String> deletedPaths = new ArrayList<String>();
	BitmapSoftCache bitmapCache ;
	public static int activityTag = 0;
	
	private void initViews(){
		filePaths = getIntent().getStringArrayListExtra("filePath");
		viewPager = (HackyViewPager)findViewById(R.id.view_pager);
		leftButton = (RelativeLayout)findViewById(R.id.left_Button);
		leftButton.setOnClickListener(this);
		leftButton.setOnTouchListener(AppUtils.darkenTouchListener);
		rightButton = (RelativeLayout)findViewById(R.id.right_Button);
		rightButton.setOnClickListener(this);
		rightButton.setOnTouchListener(AppUtils.darkenTouchListener);
		deleteButton = (RelativeLayout)findViewById(R.id.delete_RelativeLayout);
		deleteButton.setOnClickListener(this);
		deleteButton.setOnTouchListener(AppUtils.highlightTouchListener);
		
		bitmapCache = new BitmapSoftCache(this);
		pagerAdapter = new PhotoPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		// Set after the adapter, so the pager opens on the tapped photo.
		viewPager.setCurrentItem(currentPosition);
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bkmy_pregnant_photo_detail);
		currentPosition = getIntent().getIntExtra("position", currentPosition);
		initViews();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v == deleteButton){
			// With no paths left there is nothing to delete; a toast says so unless the screen is
			// already closing.
			if(filePaths.size()==0){
				if(!this.isFinishing()){
					Toast.makeText(this, R.string.no_more, Toast.LENGTH_SHORT).show();
				}
				return ;
			}
			currentPosition = viewPager.getCurrentItem();
			String deletePath = filePaths.get(currentPosition);
			ConfirmDialog deleteDlg = new ConfirmDialog(this, getResources().getString(R.string.album_alter_title), getResources().getString(R.string.album_alter_message),
					getResources().getString(R.string.album_alter_cancle), getResources().getString(R.string.album_alter_sure),
					new PhotoDeleteConfirmListener(this, deletePath));
			deleteDlg.show();
		}
		if(v == leftButton){
			Intent backIntent = new Intent();
			backIntent.putStringArrayListExtra("deleteList", deletedPaths);
			// The delete request code is sent as the result code; the album checks only its own
			// request code and the extras.
			setResult(BKMyPregnantAlbumActivity.deleteRequestCode,backIntent);
			finish();
		}
		if(v == rightButton){
			Intent shareIntent = new Intent().setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); 
			shareIntent.setClass(this,BKPregnantPhotoShareActivity.class); 
			currentPosition = viewPager.getCurrentItem();
			shareIntent.putExtra("path", filePaths.get(currentPosition)); 
			shareIntent.putExtra("activityTag", activityTag);
			startActivity(shareIntent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(bitmapCache!=null){
			bitmapCache.clearCache();
		}
	}
}
