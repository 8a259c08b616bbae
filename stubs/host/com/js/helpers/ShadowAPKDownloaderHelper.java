// The game's native side of APKDownloaderHelper: records its native callback.
package com.js.helpers;

import com.js.helpers.google.xapk.APKDownloaderHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(APKDownloaderHelper.class)
public class ShadowAPKDownloaderHelper {

	@Implementation
	protected static void downloadCompleteCB() {
		NativeCalls.add("downloadCompleteCB");
	}
}
