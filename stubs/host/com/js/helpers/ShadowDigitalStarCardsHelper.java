// The game's native side of DigitalStarCardsHelper: records its native callbacks.
package com.js.helpers;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DigitalStarCardsHelper.class)
public class ShadowDigitalStarCardsHelper {

	@Implementation
	protected static void onSetClientInfoCB() {
		NativeCalls.add("onSetClientInfoCB");
	}

	@Implementation
	protected static void onGetClusterDataCB(String json) {
		NativeCalls.add("onGetClusterDataCB", json);
	}

	@Implementation
	protected static void onActivateOfferCB(String id) {
		NativeCalls.add("onActivateOfferCB", id);
	}

	@Implementation
	protected static void onCheckDSCardsInstalledCB(boolean installed) {
		NativeCalls.add("onCheckDSCardsInstalledCB", installed);
	}
}
