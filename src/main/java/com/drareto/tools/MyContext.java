package com.drareto.tools;

import android.app.Application;

/**
 * The application: holds one value that a screen hands to the next (the settings screen hands the
 * daily tip's reply map to the tips screen), and the shot that the camera screen hands to the photo
 * screen.
 */
public class MyContext extends Application {
	public final PhotoCache photoCache = new PhotoCache();
	private Object values;

	public Object getValues() {
		return values;
	}

	public void setValues(Object values) {
		this.values = values;
	}
}
