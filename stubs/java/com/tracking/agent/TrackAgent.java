// Stand-in for the tracking SDK's agent (not to be had): tracks nothing.
package com.tracking.agent;

import android.content.Context;

public class TrackAgent {
	public static void init(Context context) {
	}
}
