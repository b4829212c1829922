/*
 * Closes the activity passed in at construction when the view this listener is attached to is
 * clicked.
 */
package com.drareto.drareto.setting;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final BkPregnantXiaoZhiShiActivity activity;

    CloseClickListener(BkPregnantXiaoZhiShiActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onClick(View v) {

        activity.finish();
    }

}
