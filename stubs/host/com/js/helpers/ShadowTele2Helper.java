// The game's native side of Tele2Helper: records its native callbacks.
package com.js.helpers;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Tele2Helper.class)
public class ShadowTele2Helper {

	@Implementation
	protected static void onActivityResultCB(String signInCode, String signature) {
		NativeCalls.add("onActivityResultCB", signInCode, signature);
	}

	@Implementation
	protected static void onActivityResultErrorCB() {
		NativeCalls.add("onActivityResultErrorCB");
	}
}
