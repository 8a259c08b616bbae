// Stand-in for the GS Group GameKit SDK's error from the platform (no user signed in).
package com.gsgroup.sdk;

public class GsPlatformException extends Exception {
	public GsPlatformException(String message) {
		super(message);
	}
}
