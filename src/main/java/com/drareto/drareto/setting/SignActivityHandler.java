/*
 * Receives sign-up results from SignUpTask on the sign screen's thread. Codes 1 and 3 clear busy
 * and dismiss the loading dialog, leaving the screen open. Code 2 stores the returned map in
 * prefs, and saves and broadcasts the period time if it changed. It then closes the screen with a
 * slide-down animation.
 */
package com.drareto.drareto.setting;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.drareto.drareto.R;
import com.drareto.tools.AppUtils;

import java.util.Map;
import java.util.Set;

class SignActivityHandler extends Handler {

    /**
     * A strong reference, unlike SettingHandler, so queued messages keep the activity alive until
     * they are handled.
     */
    final BKPregnatSignActivity activity;

    SignActivityHandler(BKPregnatSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 网络连接异常
            case 1:

                activity.busy = false;
                AppUtils.dismissLoadingDialog(activity);
                break;

            // 服务器响应正常
            case 2:


                activity.pregnancyInfo = null;


                try {
                    // The cast checks only that obj is a Map; anything else throws and is ignored,
                    // leaving pregnancyInfo null.
                    activity.pregnancyInfo = (Map<String, String>) msg.obj;
                } catch (Exception e) {
                }

                if (activity.pregnancyInfo != null) {

                    // Each entry is stored as a string pref under its own key, using toString on
                    // the value. A key already in prefs is overwritten.
                    for (Map.Entry entry : (Set<Map.Entry>) activity.pregnancyInfo.entrySet()) {
                        String key = (String) entry.getKey();
                        String value = entry.getValue().toString();

                        activity.prefs.edit().putString(key, value).commit();
                    }
                }

                // Only a changed period time is saved. The period broadcast is sent only then, so
                // other listeners update only when the date changed.
                if (activity.originalPeriodTime != activity.periodStartTime) {
                    activity.prefs.edit().putLong("time_period", activity.periodStartTime).commit();
                    activity.prefs.edit().putInt("week", activity.pregnancyWeek).commit();

                    Intent intent = new Intent();
                    intent.setAction("com.beikr.drareto.period");
                    activity.sendBroadcast(intent);
                }

                activity.busy = false;
                AppUtils.dismissLoadingDialog(activity);

                // Code 2 closes the screen even when pregnancyInfo is null.
                // overridePendingTransition must follow finish to replace the exit animation.
                activity.finish();
                activity.overridePendingTransition(0, R.anim.push_down_out);
                break;

            // 服务器异常
            case 3:

                activity.busy = false;
                AppUtils.dismissLoadingDialog(activity);
                break;

        }

    }

}
