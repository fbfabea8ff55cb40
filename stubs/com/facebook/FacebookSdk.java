// Stand-in for the Facebook SDK: logs what it is asked.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {
	/**
	 * Initializes nothing, unlike the real SDK.
	 */
	public static void sdkInitialize(Context context) {
		Log.i("FacebookSdk", "sdkInitialize");
	}
}
