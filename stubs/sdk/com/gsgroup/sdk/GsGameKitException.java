// Stand-in for the GS Group GameKit SDK's error for misuse of the kit (a call before init).
package com.gsgroup.sdk;

public class GsGameKitException extends Exception {
	public GsGameKitException(String message) {
		super(message);
	}
}
