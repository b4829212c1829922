/*
 * Background password-reset request started by the login view's find-password click. It sends only
 * the email to the forget-password endpoint. It reports through the view's loginHandler, which
 * shows code 2's obj text as a toast.
 */
package com.drareto.pregnantphoto.stickers;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.drareto.tools.ApiClient;

/**
 * Posts 3 without network, 2 with a confirmation text on a non-null response, and 2 with a failure
 * text on a null response or an exception, so requesting is always cleared.
 */
class ResetPasswordRunnable implements Runnable {
	final BKPregnantphotoLandView view;

	private final String email;

	ResetPasswordRunnable(BKPregnantphotoLandView view, String email) {
		this.view = view;
		this.email = email;

	}

	@Override
	public void run() {
		// The whole body is inside the try, so any exception still posts a failure message and the
		// view's busy flag gets cleared.
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("email", email));
			if (!ApiClient.isNetworkAvailable(view.context)) {
				Message msg = new Message();
				msg.what = 3;
				view.loginHandler.sendMessage(msg);
			} else {
				Object resetPasswordObj = ApiClient.requestApi(
						1, ApiClient.forgetPasswordPath, params, view.context);
				// Any non-null response counts as success; its content is not inspected.
				if (resetPasswordObj != null) {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = "重置密码邮件已发送至您的邮箱";
					view.loginHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = "重置密码失败！";
					view.loginHandler.sendMessage(msg);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 2;
			msg.obj = "重置密码失败！";
			view.loginHandler.sendMessage(msg);
		}
	}
}
