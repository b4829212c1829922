// Stand-in for the analytics SDK's session agent (not to be had): records nothing.
package com.analytics.agent;

import android.content.Context;

public class SessionAgent {
	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
