// Stand-in for the VK SDK's API request. Nothing reaches VK: the methods that the game calls are
// answered as the API answers them, for a signed-in user of the stand-in's own with two friends, the
// first of whom has the app.
package com.vk.sdk.api;

import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKSdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VKRequest {

	private static int sLastRequestId;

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
		String userId = VKAccessToken.currentToken().userId;
		String fields = parameters.containsKey(VKApiConst.FIELDS) ? parameters.get(VKApiConst.FIELDS).toString() : "";
		Object response;
		try {
			if (methodName.equals("users.get")) {
				Object userIds = parameters.get(VKApiConst.USER_IDS);
				JSONArray users = new JSONArray();
				for (String id : (userIds == null ? userId : userIds.toString()).split(",")) {
					users.put(user(id.trim(), fields));
				}
				response = users;
			} else if (methodName.equals("friends.get")) {
				response = new JSONObject().put("count", 2)
						.put("items", new JSONArray().put(user(userId + 1, fields)).put(user(userId + 2, fields)));
			} else if (methodName.equals("friends.getAppUsers")) {
				response = new JSONArray().put(Long.parseLong(userId + 1));
			} else if (methodName.equals("apps.sendRequest")) {
				response = ++sLastRequestId;
			} else if (methodName.equals("groups.join")) {
				response = 1;
			} else {
				listener.onError(new VKError("Unknown method " + methodName));
				return;
			}
			listener.onComplete(new VKResponse(new JSONObject().put("response", response).toString()));
		} catch (JSONException | NumberFormatException e) {
			listener.onError(new VKError(e.getMessage()));
		}
	}

	/** The user's id and asked fields: sex and birth date in the API's form, other fields named with the id. */
	private static JSONObject user(String id, String fields) throws JSONException {
		long number = Long.parseLong(id);
		JSONObject user = new JSONObject().put("id", number);
		for (String field : fields.split(",")) {
			if (field.equals("sex")) {
				user.put(field, 1 + number % 2);
			} else if (field.equals("bdate")) {
				user.put(field, (1 + number % 28) + "." + (1 + number % 12) + "." + (1950 + number % 50));
			} else if (!field.isEmpty()) {
				user.put(field, field + " " + id);
			}
		}
		return user;
	}

	public abstract static class VKRequestListener {
		public void onComplete(VKResponse response) {
		}

		public void onError(VKError error) {
		}
	}
}
