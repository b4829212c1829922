/*
 * Once an animation finishes, passes the main screen's sticker category, selected sticker and
 * preview height to the photo-processing screen, then starts that screen with the album tag and no
 * transition animation.
 */
package com.drareto.drareto.activity;

import android.content.Intent;
import android.view.animation.Animation;

import com.drareto.pregnantphoto.processphoto.BKPregnantProcessPhotoActivity;

class AnimationJumpListener implements Animation.AnimationListener {
    final MainActivity activity;

    AnimationJumpListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onAnimationStart(Animation animation) {
    }

    /**
     * The photo holder gets the sticker type and position before startActivity is called. Only the
     * preview height travels inside the intent itself.
     */
    public void onAnimationEnd(Animation animation) {
        Intent it = new Intent();
        it.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        it.putExtra("activityTag", BKPregnantProcessPhotoActivity.TAG_ALBUM);
        it.setClass(this.activity, BKPregnantProcessPhotoActivity.class);
        this.activity.photoHolder.setStickerType(this.activity.stickerCategory);
        this.activity.photoHolder.setSelectedPosition(this.activity.selectedIndex);
        it.putExtra("sufH", this.activity.previewHeight);
        this.activity.startActivity(it);
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
