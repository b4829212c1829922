/*
 * Callback that LoginHandler calls after a successful login, once the login panel is hidden.
 */
package com.drareto.pregnantphoto.stickers;

public interface LoginSuccessListener {
	public void onSuccess();
}
