/*
 * Handles share outcomes posted by the feedback activity: each of what 1, 2 and 3 first dismisses
 * the loading dialog, then 1 shows a success dialog whose button closes the page, while 2 and 3
 * show the same error toast. The activity is reached through a weak reference, so it may already
 * be gone when a message is handled.
 */
package com.drareto.drareto;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.drareto.customviews.ConfirmDialog;
import com.drareto.tools.AppUtils;

import java.lang.ref.WeakReference;

class FeedbackHandler extends Handler{
	
	WeakReference<BKPregnantFeedbackActivity> activityRef;

	FeedbackHandler(BKPregnantFeedbackActivity activity) {
		activityRef=new WeakReference<BKPregnantFeedbackActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		BKPregnantFeedbackActivity activity=activityRef.get();
		// A result that arrives after the page was closed and collected has nothing to show on.
		if (activity == null) {
			return;
		}
		
		switch (msg.what) {
		case 1:
			//完成
			AppUtils.dismissLoadingDialog(activity);
			
			// The dialog's callback holds the activity strongly until it finishes it.
			ConfirmDialog dialog=new ConfirmDialog(activity, new FinishDialogCallback(this, activity), 
					activity.getResources().getString(R.string.success),
					activity.getResources().getString(R.string.feed_back_succes),
					activity.getResources().getString(R.string.ok));
			dialog.show();
			break;
		case 2:
			//取消
			AppUtils.dismissLoadingDialog(activity);
			AppUtils.showToast(activity, activity.getResources().getString(R.string.feed_back_error), Toast.LENGTH_SHORT);
			break;
		case 3:
			//错误
			AppUtils.dismissLoadingDialog(activity);
			AppUtils.showToast(activity, activity.getResources().getString(R.string.feed_back_error), Toast.LENGTH_SHORT);
			break;

		default:
			break;
		}
	}
	
	
}
