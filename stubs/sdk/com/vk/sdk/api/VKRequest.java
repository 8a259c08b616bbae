// Stand-in for the VK SDK's API request. Nothing reaches VK: the response names the method and the
// parameters that were sent.
package com.vk.sdk.api;

import com.vk.sdk.VKSdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class VKRequest {

	/** Every request sent, in order. */
	public static final List<VKRequest> sent = new ArrayList<VKRequest>();

	public final String methodName;
	public final VKParameters parameters;

	public VKRequest(String methodName, VKParameters parameters) {
		this.methodName = methodName;
		this.parameters = parameters;
	}

	public void executeWithListener(VKRequestListener listener) {
		if (!VKSdk.isLoggedIn()) {
			listener.onError(new VKError("Not logged in"));
			return;
		}
		sent.add(this);
		Map<String, Object> response = new LinkedHashMap<String, Object>();
		response.put("method", methodName);
		response.put("params", new JSONObject(parameters));
		listener.onComplete(new VKResponse(new JSONObject(Collections.singletonMap("response", new JSONObject(response))).toString()));
	}

	public abstract static class VKRequestListener {
		public void onComplete(VKResponse response) {
		}

		public void onError(VKError error) {
		}
	}
}
