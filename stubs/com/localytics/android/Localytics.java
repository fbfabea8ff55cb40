// Stand-in for Localytics: logs what it is asked.
package com.localytics.android;

import android.util.Log;

public class Localytics {
	public static void openSession() {
		Log.i("Localytics", "session opened");
	}

	public static void closeSession() {
		Log.i("Localytics", "session closed");
	}

	/**
	 * Sends nothing, unlike the real client's upload.
	 */
	public static void upload() {
		Log.i("Localytics", "upload");
	}
}
