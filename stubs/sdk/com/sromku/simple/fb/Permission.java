// Stand-in for the Simple Facebook library's permissions.
package com.sromku.simple.fb;

public enum Permission {
	PUBLIC_PROFILE(Type.READ),
	USER_FRIENDS(Type.READ),
	PUBLISH_ACTION(Type.PUBLISH);

	public enum Type {
		READ,
		PUBLISH
	}

	public final Type type;

	Permission(Type type) {
		this.type = type;
	}
}
