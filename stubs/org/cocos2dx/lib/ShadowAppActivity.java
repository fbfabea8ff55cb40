// Stand-in for the game's native side: records AppActivity's native calls.
package org.cocos2dx.lib;

import com.belrelix.cpp.AppActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(AppActivity.class)
public class ShadowAppActivity extends ShadowActivity {
	public static final List<String> calls = new ArrayList<String>();

	@Implementation
	protected void callInfo(String[] details, String idStr) {
		calls.add("callInfo " + idStr + " " + Arrays.toString(details));
	}

	@Implementation
	protected void callSuccess(String idStr) {
		calls.add("callSuccess " + idStr);
	}

	@Implementation
	protected void callError(String idStr) {
		calls.add("callError " + idStr);
	}
}
