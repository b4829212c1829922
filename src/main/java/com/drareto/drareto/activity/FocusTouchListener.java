/*
 * Handles touches on the camera preview so that a tap focuses the camera at the touched point and
 * shows a marker there, while a drag does neither. ACTION_DOWN hides the sticker strip and records
 * the touch point. ACTION_MOVE sets the activity's busy flag once the finger strays more than 2 px
 * from that point. ACTION_UP or ACTION_CANCEL then reads the flag to tell a tap from a drag. A tap
 * while a locked sticker is selected opens a purchase prompt instead of focusing, and the touch is
 * never consumed.
 */
package com.drareto.drareto.activity;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.drareto.customviews.ConfirmDialog;
import com.drareto.drareto.R;

import java.util.ArrayList;

class FocusTouchListener implements View.OnTouchListener {
    final MainActivity activity;

    FocusTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @SuppressLint({"NewApi"})
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press on the preview first slides the sticker strip out of view.
                if (this.activity.stickersScroll.getVisibility() == View.VISIBLE) {
                    this.activity.stickersScroll.setAnimation(this.activity.pushDownOutAnimation);
                    this.activity.pushDownOutAnimation.start();
                    this.activity.stickersScroll.setVisibility(View.GONE);
                }
                this.activity.lastTouchPoint.set(event.getX(), event.getY());
                // busy is reset on every new press so that a drag from an earlier gesture cannot
                // block this one.
                this.activity.busy = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap, not a drag, while the selected sticker is locked shows the prompt and
                // skips focusing.
                if (!this.activity.busy && !this.activity.isStickerUnlocked(this.activity.selectedIndex)) {
                    new ConfirmDialog(this.activity, this.activity.getResources().getString(R.string.stickers_tree_dialog_title), this.activity.getResources().getString(R.string.stickers_tree_dialog_message), this.activity.getResources().getString(R.string.stickers_tree_dialog_cancle), this.activity.getResources().getString(R.string.stickers_tree_dialog_sure), new FocusDialogCallback(this)).show();
                    break;
                } else if (this.activity.busy || this.activity.cameraController.cameraId != 1) {
                    // Focus is skipped below ICE_CREAM_SANDWICH, while a marker from an earlier
                    // focus is still visible, or with no open camera.
                    if (!this.activity.busy && Integer.valueOf(Build.VERSION.SDK).intValue() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && this.activity.alignImage.getVisibility() == View.INVISIBLE && this.activity.cameraController.camera != null) {
                        this.activity.alignImage.setVisibility(View.VISIBLE);
                        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(this.activity.alignImage.getLayoutParams());
                        // Centres the marker on the touch. A tap at (300, 500) with a 100x100
                        // marker gives left 250 and top 200, and the right and bottom margins fill
                        // the rest of centerLayout.
                        int left = ((int) event.getX()) - (this.activity.alignImage.getWidth() / 2);
                        int top = ((int) event.getY()) - (this.activity.alignImage.getHeight() / 2);
                        margin.setMargins(left, top, (this.activity.centerLayout.getWidth() - left) - this.activity.alignImage.getWidth(), (this.activity.centerLayout.getHeight() - top) - this.activity.alignImage.getHeight());
                        this.activity.alignImage.setLayoutParams(new RelativeLayout.LayoutParams(margin));
                        // Any running focus is cancelled before the new one starts.
                        // FocusEndCallback hides the marker on completion, and that lets the next
                        // tap focus again.
                        this.activity.cameraController.camera.cancelAutoFocus();
                        this.activity.cameraController.camera.autoFocus(new FocusEndCallback(this));
                        Camera.Parameters parameters = this.activity.cameraController.camera.getParameters();
                        // Devices reporting 0 focus areas still get the plain autofocus started
                        // above, but no area is set.
                        int maxAreas = parameters.getMaxNumFocusAreas();
                        Log.d("getMaxNumFocusAreas", String.valueOf(maxAreas));
                        if (maxAreas > 0) {
                            ArrayList<Camera.Area> areaList = new ArrayList<>();
                            // map the touch point into the camera's -1000..1000 area space, keeping the
                            // 40x40 area inside it
                            float x = Math.max(-980.0f, Math.min(980.0f, ((event.getX() / this.activity.cameraSurface.getWidth()) * 2000.0f) - 1000.0f));
                            float y = Math.max(-980.0f, Math.min(980.0f, ((event.getY() / this.activity.cameraSurface.getHeight()) * 2000.0f) - 1000.0f));
                            // A tap at x 540 on a 1080-wide surface maps to 0. A tap at the right
                            // edge maps to 1000 and is clamped to 980, so the box edge stays at
                            // 1000. The weight is 1000, the top of the allowed range.
                            areaList.add(new Camera.Area(new Rect(((int) x) - 20, ((int) y) - 20, ((int) x) + 20, ((int) y) + 20), 1000));
                            // The area is applied after autoFocus has already started. A rejected
                            // area is logged and otherwise ignored.
                            try {
                                parameters.setFocusAreas(areaList);
                                this.activity.cameraController.camera.setParameters(parameters);
                                break;
                            } catch (Throwable th) {
                                th.printStackTrace();
                                break;
                            }
                        }
                    }
                } else {
                    this.activity.alignImage.setVisibility(View.INVISIBLE);
                    break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                this.activity.busy = false;
                // A move beyond 2 px on either axis marks the gesture as a drag. busy is cleared
                // first on every move, so a finger that drifts back within 2 px counts as a tap
                // again.
                if (event.getX() - this.activity.lastTouchPoint.x < -2.0f || event.getX() - this.activity.lastTouchPoint.x > 2.0f || event.getY() - this.activity.lastTouchPoint.y < -2.0f || event.getY() - this.activity.lastTouchPoint.y > 2.0f) {
                    this.activity.busy = true;
                }
                break;
        }
        return false;
    }
}
