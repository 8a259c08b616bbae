// Stand-in for the VK SDK's response to a request.
package com.vk.sdk.api;

public class VKResponse {

	public final String responseString;

	VKResponse(String responseString) {
		this.responseString = responseString;
	}
}
