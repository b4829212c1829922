/*
 * Receives results on the settings screen's thread. Request outcomes from PeriodSyncTask clear the
 * busy flag, and a successful response fills the knowledge text. Messages that report a sharing
 * platform bound or failed switch that platform's button image on or off. The activity is reached
 * through a weak reference, so queued messages do not keep a closed screen in memory.
 */
package com.drareto.drareto.setting;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.drareto.feedback.ShareHelper;
import com.drareto.drareto.R;

import java.lang.ref.WeakReference;
import java.util.Map;

class SettingHandler extends Handler {

    /**
     * Holds the activity weakly; get returns null once the activity has been collected.
     */
    WeakReference activityRef;

    SettingHandler(BKPregnatSettingActivity activity) {
        activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message msg) {

        BKPregnatSettingActivity activity = (BKPregnatSettingActivity) activityRef
                .get();
        // A result that arrives after the screen was closed and collected has nothing to update.
        if (activity == null) {
            return;
        }

        // 1 means no network, 2 means info arrived, 3 means the request failed, 4 means a platform
        // was bound and 6 means one reported an error.
        switch (msg.what) {
            // 网络连接异常
            case 1:
                activity.busy = false;
                break;

            // 获取孕期信息成功
            case 2:

                // Cleared first so that a failed cast below leaves null and the fallback text is
                // used.
                activity.pregnancyInfo = null;


                try {
                    // Generic type arguments are erased at run time, so this only checks that obj
                    // is a Map. A non-Map obj throws ClassCastException, which is swallowed.
                    activity.pregnancyInfo = (Map<String, String>) msg.obj;
                } catch (Exception e) {
                }

                if (activity.pregnancyInfo != null) {
                    activity.knowledgeText.setText(activity.pregnancyInfo.get("content").toString());
                } else {
                    // With no usable info, the built-in text_zhishi string is shown instead.
                    activity.knowledgeText.setText(activity.getResources().getString(R.string.text_zhishi));
                }


                activity.busy = false;

                break;

            // 获取孕期信息失败
            case 3:
                activity.busy = false;
                break;

            case 4:
                // For code 4, obj holds the Platform that was bound.
                Platform platform = (Platform) msg.obj;

                // Ids 0, 1 or 2, and 6 or 7 select the Sina, Tencent and Google buttons. Any other
                // id changes no button.
                int accountPlatform = ShareHelper.getPlatformId(platform, activity);
                if (accountPlatform == 0) {// 新浪
                    activity.sinaWeiboButton.setImageResource(R.drawable.btn_on);
                } else if (accountPlatform == 1 || accountPlatform == 2) {// 腾讯
                    activity.tencentWeiboButton.setImageResource(R.drawable.btn_on);
                }else if (accountPlatform == 6||accountPlatform == 7) {// 谷歌
                    activity.googleButton.setImageResource(R.drawable.btn_on);
                }

                break;
            case 6:
                // For code 6, obj is a Map whose "Platform" entry names the platform that failed.
                Map errorInfo = (Map) msg.obj;
                Platform failedPlatform = (Platform) errorInfo.get("Platform");

                int failedPlatformId = ShareHelper
                        .getPlatformId(failedPlatform, activity);
                if (failedPlatformId == 0) {// 新浪
                    activity.sinaWeiboButton.setImageResource(R.drawable.btn_off);
                } else if (failedPlatformId == 1 || failedPlatformId == 2) {// 腾讯
                    activity.tencentWeiboButton
                            .setImageResource(R.drawable.btn_off);
                }else if (failedPlatformId == 6 || failedPlatformId == 7) {// 谷歌
                    activity.googleButton.setImageResource(R.drawable.btn_off);
                }
                boolean isGoogle = "GooglePlus".equals(failedPlatform.getName());
                // The toast appears only for a GooglePlus platform that is not valid, and only
                // while the activity is not finishing.
                if(!failedPlatform.isValid() && isGoogle && !activity.isFinishing()){
                    Toast.makeText(activity, activity.getResources()
                                    .getString(R.string.share_goolge) + activity.getResources()
                                    .getString(R.string.client_Valid), Toast.LENGTH_SHORT).show();

                }
                break;

        }

    }

}
