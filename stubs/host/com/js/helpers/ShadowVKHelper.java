// The game's native side of VKHelper: records its native callbacks, named VKHelper.<callback>.
package com.js.helpers;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(VKHelper.class)
public class ShadowVKHelper {

	@Implementation
	protected static void loginCB() {
		NativeCalls.add("VKHelper.loginCB");
	}

	@Implementation
	protected static void sendUserPlayerInfoRequestCB(String response) {
		NativeCalls.add("VKHelper.sendUserPlayerInfoRequestCB", response);
	}

	@Implementation
	protected static void sendPlayerAvatarRequestCB(String response) {
		NativeCalls.add("VKHelper.sendPlayerAvatarRequestCB", response);
	}

	@Implementation
	protected static void getFriendsRequestCB(String response) {
		NativeCalls.add("VKHelper.getFriendsRequestCB", response);
	}

	@Implementation
	protected static void getFriendsAppUsersRequestCB(String response) {
		NativeCalls.add("VKHelper.getFriendsAppUsersRequestCB", response);
	}

	@Implementation
	protected static void inviteFriendCB(String response) {
		NativeCalls.add("VKHelper.inviteFriendCB", response);
	}

	@Implementation
	protected static void joinGroupCB(String response) {
		NativeCalls.add("VKHelper.joinGroupCB", response);
	}
}
