/*
 * Feeds a ViewPager with one page per path in the activity's filePaths list, each page a
 * CustomImageView holding the bitmap that the activity's bitmapCache returns for that path. The
 * page count follows filePaths and is read again on each call. The view added to the pager is also
 * returned as the page key, which isViewFromObject checks by identity.
 */
package com.drareto.drareto.album;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.drareto.customviews.gesture.CustomImageView;

import java.io.File;

/**
 * 图片浏览界面Adapter
 * 
 */
class PhotoPagerAdapter extends PagerAdapter {
  final BKMyPregnantPhotoDetailActivity activity;

  PhotoPagerAdapter(BKMyPregnantPhotoDetailActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public int getCount() {
    return activity.filePaths == null ? 0 : activity.filePaths.size();
  }

  @Override
  public int getItemPosition(Object obj) {
    // On every notifyDataSetChanged the ViewPager drops and
    // rebuilds each page, so changes to filePaths always show up.
    return POSITION_NONE;
  }

  @Override
  public Object instantiateItem(View view, int i) {
    ViewPager viewpager = (ViewPager) view;
    CustomImageView customimgView = new CustomImageView(view.getContext());

    // A missing file still gets a blank page, so page indices stay aligned with positions in
    // filePaths.
    if (new File(activity.filePaths.get(i)).exists()) {
      customimgView.setImageBitmap(activity.bitmapCache.getBitmap(activity.filePaths.get(i),
          view.getContext()));
    }

    // The view must be added to the pager before it is returned, and destroyItem later removes
    // this same object.
    viewpager.addView(customimgView);
    return customimgView;
  }

  @Override
  public void restoreState(Parcelable parcelable, ClassLoader loader) {
  }

  @Override
  public Parcelable saveState() {
    return null;
  }
  
  /**
   * 判断View是否与对象对应
   */
  @Override
  public boolean isViewFromObject(View view, Object obj) {
    return view == obj;
  }
  
  /**
   * 启动更新
   */
  @Override
  public void startUpdate(View view) {
  }

  /**
   * 结束更新
   */
  @Override
  public void finishUpdate(View view) {
  }

  /**
   * 销毁相对应的item
   */
  @Override
  public void destroyItem(View view, int i, Object obj) {
    ((ViewPager) view).removeView((View) obj);
    Log.d("ViewPager", "-<<销毁" + i + "页");
  }

}
