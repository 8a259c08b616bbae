// The game's native side of GSGroupHelper: records its native callback.
package com.js.helpers;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GSGroupHelper.class)
public class ShadowGSGroupHelper {

	@Implementation
	protected static void onGSGroupSDKAuthorizeCB(int id) {
		NativeCalls.add("onGSGroupSDKAuthorizeCB", id);
	}
}
