/*
 * Turns share-result messages into status text, share icons and warning toasts on the share
 * activity. The handler keeps only a weak reference to the activity, which lets the activity be
 * collected while messages are still pending. Every case builds its status line the same way: the
 * share string, then a label from the status view's getShareLabel for the locale flag and a
 * platform id, then the success or failure string. The success codes 1, 7 and 16 also call
 * addShareIcon on the status view. Code 3 can also show a toast when a Wechat or Google+ platform
 * is not valid.
 */
package com.drareto.pregnantphoto.processphoto.share;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.drareto.feedback.ShareHelper;
import com.drareto.drareto.R;
import com.drareto.tools.AppUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

class ShareResultHandler extends Handler {
    /**
     * Read through get() on each message and null-checked before use, because a weak reference
     * gives no guarantee the activity still exists.
     */
    WeakReference activityRef;

    ShareResultHandler(final BKPregnantPhotoShareActivity activity) {
        super();
        this.activityRef = new WeakReference<BKPregnantPhotoShareActivity>(activity);
    }

    @Override
    public void handleMessage(final Message message) {
        BKPregnantPhotoShareActivity activity;

        activity = (BKPregnantPhotoShareActivity) ShareResultHandler.this.activityRef.get();
        // The activity may be gone by the time a result arrives; then there is nothing to show.
        if (activity == null) {
            return;
        }
        // Codes 1 and 2 carry a Platform in obj. Code 3 carries a Map with the platform under
        // "Platform". Codes 7, 8, 9 and 16 carry no payload and use the fixed platform ids 4
        // (7, 8) and 2 (9, 16).
        switch (message.what) {
            case 1: {
                final Platform platform = (Platform) message.obj;
                // Success text comes from the Platform's id, but the icon added comes from the
                // activity's shareChannel field, not from that id.
                activity.statusView.setStatusText(new StringBuilder(String.valueOf(activity.getResources().getString(R.string.share))).append(activity.statusView.getShareLabel(AppUtils.isForeignLocale(activity), ShareHelper.getPlatformId(platform, activity))).append(activity.getResources().getString(R.string.success)).toString());
                activity.statusView.addShareIcon(activity.shareChannel);
                break;
            }
            case 2: {
                final Platform platform = (Platform) message.obj;
                // Same text as code 1 but ending in the failure string, and no icon is added.
                activity.statusView.setStatusText(new StringBuilder(String.valueOf(activity.getResources().getString(R.string.share))).append(activity.statusView.getShareLabel(AppUtils.isForeignLocale(activity), ShareHelper.getPlatformId(platform, activity))).append(activity.getResources().getString(R.string.failed)).toString());
                break;
            }
            case 3: {
                // Precondition: obj must be a Map holding a non-null Platform under the key
                // "Platform", since getName() is called on it below.
                final Platform platform = (Platform) ((Map) message.obj).get("Platform");
                activity.statusView.setStatusText(new StringBuilder(String.valueOf(activity.getResources().getString(R.string.share))).append(activity.statusView.getShareLabel(AppUtils.isForeignLocale(activity), ShareHelper.getPlatformId(platform, activity))).append(activity.getResources().getString(R.string.failed)).toString());
                final String name = platform.getName();
                boolean wechat = false;
                // Any of the three Wechat platform names counts as Wechat for the client warning.
                if ("WechatMoments".equals(name) || "Wechat".equals(name) || "WechatFavorite".equals(name)) {
                    wechat = true;
                }
                boolean googlePlus = false;
                if ("GooglePlus".equals(name)) {
                    googlePlus = true;
                }
                // Wechat is checked before Google+. Either way, the toast is skipped once the
                // activity is finishing.
                if (!platform.isValid() && wechat == true) {
                    if (!activity.isFinishing()) {
                        Toast.makeText(activity, new StringBuilder(String.valueOf(activity.getResources().getString(R.string.share_wechat))).append(activity.getResources().getString(R.string.client_Valid)).toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                // Falls out unless all three hold: the platform is invalid, it is Google+, and the
                // activity is not finishing. For example, a valid Google+ platform gets failure
                // text but no toast.
                if (platform.isValid() || googlePlus != true || activity.isFinishing()) {
                    break;
                }
                Toast.makeText(activity, new StringBuilder(String.valueOf(activity.getResources().getString(R.string.share_goolge))).append(activity.getResources().getString(R.string.client_Valid)).toString(), Toast.LENGTH_SHORT).show();
                break;
            }
            // Codes 7 and 16 report success and record the share for ids 4 and 2; codes 8 and 9
            // only show failure text for ids 4 and 2.
            case 7: {
                activity.statusView.setStatusText(new StringBuilder(String.valueOf(activity.getResources().getString(R.string.share))).append(activity.statusView.getShareLabel(AppUtils.isForeignLocale(activity), 4)).append(activity.getResources().getString(R.string.success))
                        .toString());
                activity.statusView.addShareIcon(4);
                break;
            }
            case 8: {
                activity.statusView.setStatusText(new StringBuilder(String.valueOf(activity.getResources().getString(R.string.share))).append(activity.statusView.getShareLabel(AppUtils.isForeignLocale(activity), 4)).append(activity.getResources().getString(R.string.failed)).toString());
                break;
            }
            case 9: {
                activity.statusView.setStatusText(new StringBuilder(String.valueOf(activity.getResources().getString(R.string.share))).append(activity.statusView.getShareLabel(AppUtils.isForeignLocale(activity), 2)).append(activity.getResources().getString(R.string.failed)).toString());
                break;
            }
            case 16: {
                activity.statusView.setStatusText(new StringBuilder(String.valueOf(activity.getResources().getString(R.string.share))).append(activity.statusView.getShareLabel(AppUtils.isForeignLocale(activity), 2)).append(activity.getResources().getString(R.string.success)).toString());
                activity.statusView.addShareIcon(2);
                break;
            }
        }
    }
}
