// Stand-in for the tracking SDK's configuration (not to be had): keeps nothing.
package com.tracking.agent;

public class TrackConfig {
	public static void setChannel(String channel) {
	}
}
