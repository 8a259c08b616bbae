// The game's native side of AdToAppHelper: records its native callback.
package com.js.helpers;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AdToAppHelper.class)
public class ShadowAdToAppHelper {

	@Implementation
	protected static void onVideoCompletedCB() {
		NativeCalls.add("onVideoCompletedCB");
	}
}
