// Stand-in for the Amazon In-App Purchasing API v1 Offset: where a purchase-updates request starts.
package com.amazon.inapp.purchasing;

public final class Offset {
	public static final Offset BEGINNING = new Offset();

	private Offset() {
	}
}
