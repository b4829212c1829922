/*
 * Background login request started by the login view's onClick. It reports through the view's
 * loginHandler: code 3 when there is no network, 1 when the API returns null, and 4 with the
 * response as obj. LoginHandler stores the code 4 response only if it is a Map.
 */
package com.drareto.pregnantphoto.stickers;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.drareto.tools.ApiClient;

class LoginRunnable implements Runnable {

	final BKPregnantphotoLandView view;
	private final String email;
	private final String password;

	LoginRunnable(BKPregnantphotoLandView view, String email, String password) {
		this.view = view;
		this.email = email;
		this.password = password;
	}

	@Override
	public void run() {

		// Form fields for the token request: a fixed "password" grant type with the user's email
		// and password.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("grant_type", "password"));
		params.add(new BasicNameValuePair("email", this.email));
		params.add(new BasicNameValuePair("password", this.password));
		// Network availability is checked before any request, and the request is skipped when
		// offline.
		if (!ApiClient.isNetworkAvailable(view.context)) {
			Message msg = new Message();
			msg.what = 3;
			view.loginHandler.sendMessage(msg);
		} else {
			Object obj = ApiClient.requestApi(1, ApiClient.accessTokenPath,
					params, view.context);
			if (obj == null) {
				Message msg = new Message();
				msg.what = 1;
				view.loginHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 4;
				// The raw response object is passed along unchanged; LoginHandler decides whether
				// it is usable.
				msg.obj = obj;
				view.loginHandler.sendMessage(msg);
			}
		}
	}
}
