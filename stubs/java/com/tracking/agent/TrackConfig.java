package com.tracking.agent;

/** Stand-in for the tracking SDK's configuration (not to be had): keeps nothing. */
public class TrackConfig {
	public static void setChannel(String channel) {
	}
}
