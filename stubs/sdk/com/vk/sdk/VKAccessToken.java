// Stand-in for the VK SDK's access token of the signed-in user.
package com.vk.sdk;

public class VKAccessToken {

	public final String accessToken;
	public final String userId;

	static VKAccessToken current;

	VKAccessToken(String accessToken, String userId) {
		this.accessToken = accessToken;
		this.userId = userId;
	}

	/** The signed-in user's token, or null. */
	public static VKAccessToken currentToken() {
		return current;
	}

	@Override
	public String toString() {
		return "VKAccessToken{userId=" + userId + "}";
	}
}
