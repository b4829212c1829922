/*
 * Runs the results of login and password-reset requests on the login view's thread. Codes 1 and 3
 * show fixed failure toasts. Code 2 shows the text carried in obj and is also used by
 * ResetPasswordRunnable. Code 4 stores the login response and completes the login. Every handled
 * code clears the view's requesting flag and dismisses the loading dialog, which re-enables the
 * buttons.
 */
package com.drareto.pregnantphoto.stickers;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.drareto.tools.AppUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

class LoginHandler extends Handler {

	final BKPregnantphotoLandView view;
	LoginHandler(final BKPregnantphotoLandView view) {
		this.view = view;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 1:
			Toast.makeText(view.context, "登录失败！", Toast.LENGTH_SHORT).show();
			view.requesting = false;
			AppUtils.dismissLoadingDialog(view.context);
			break;
		case 2:
			// Precondition: obj must be non-null, since its toString() becomes the toast text.
			Toast.makeText(view.context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			view.requesting = false;
			AppUtils.dismissLoadingDialog(view.context);
			break;
		case 3:
			Toast.makeText(view.context, "网络连接失败，请检查网络连接！", Toast.LENGTH_SHORT).show();
			view.requesting = false;
			AppUtils.dismissLoadingDialog(view.context);
			break;
		case 4:
			Map<String, Object> map = null;
			try {
				// If obj is not a Map the cast throws, the exception is swallowed and map stays
				// null. The login still counts as successful, but nothing is stored.
				map = (Map<String, Object>) msg.obj;
			} catch (Exception e) {
			}
			if (map != null) {
				Set<Entry<String, Object>> set = map.entrySet();
				for (Iterator<Entry<String, Object>> iterator = set.iterator(); iterator
						.hasNext();) {
					Entry<String, Object> entry = iterator
							.next();
					String key = entry.getKey();
					// Each value is stored via toString(), so a null value in the response would
					// throw here. Each entry is committed on its own as it is written.
					String value = entry.getValue().toString();
					view.preferences.edit().putString(key, value).commit();
				}
			}
			view.requesting = false;
			// Hidden before the listener runs, so the listener sees the panel already gone.
			view.hide();
			if (view.completeListener != null) {
				view.completeListener.onSuccess();
			}
			AppUtils.dismissLoadingDialog(view.context);
			break;
		}
	}
}
