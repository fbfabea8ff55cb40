// Stand-in for the Facebook SDK's app events: logs what it is asked.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
	/**
	 * Records no activation event, unlike the real SDK.
	 */
	public static void activateApp(Context context) {
		Log.i("AppEventsLogger", "activateApp");
	}
}
