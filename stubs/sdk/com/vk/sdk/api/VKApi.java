// Stand-in for the VK SDK's API method groups.
package com.vk.sdk.api;

public class VKApi {

	public static Users users() {
		return new Users();
	}

	public static Friends friends() {
		return new Friends();
	}

	public static class Users {
		public VKRequest get(VKParameters params) {
			return new VKRequest("users.get", params);
		}
	}

	public static class Friends {
		public VKRequest get(VKParameters params) {
			return new VKRequest("friends.get", params);
		}

		public VKRequest getAppUsers(VKParameters params) {
			return new VKRequest("friends.getAppUsers", params);
		}
	}
}
