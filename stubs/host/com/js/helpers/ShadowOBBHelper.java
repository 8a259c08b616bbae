// The game's native side of OBBHelper: records its native callback.
package com.js.helpers;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(OBBHelper.class)
public class ShadowOBBHelper {

	@Implementation
	protected static void obbStateChangeCB(boolean success) {
		NativeCalls.add("obbStateChangeCB", success);
	}
}
