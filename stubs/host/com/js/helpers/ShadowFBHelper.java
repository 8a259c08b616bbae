// The game's native side of FBHelper: records its native callbacks, named FBHelper.<callback>.
package com.js.helpers;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(FBHelper.class)
public class ShadowFBHelper {

	@Implementation
	protected static void loginCB() {
		NativeCalls.add("FBHelper.loginCB");
	}

	@Implementation
	protected static void sendUserPlayerInfoRequestCB(String jsonProfile) {
		NativeCalls.add("FBHelper.sendUserPlayerInfoRequestCB", jsonProfile);
	}

	@Implementation
	protected static void getAppRequestsCB(String jsonRequests) {
		NativeCalls.add("FBHelper.getAppRequestsCB", jsonRequests);
	}

	@Implementation
	protected static void getFriendsRequestCB(String jsonFriends) {
		NativeCalls.add("FBHelper.getFriendsRequestCB", jsonFriends);
	}

	@Implementation
	protected static void sendRequestToPlayerCB(String data) {
		NativeCalls.add("FBHelper.sendRequestToPlayerCB", data);
	}

	@Implementation
	protected static void deleteRequestCB(String data) {
		NativeCalls.add("FBHelper.deleteRequestCB", data);
	}

	@Implementation
	protected static void levelCompletePostCB(String jsonResult) {
		NativeCalls.add("FBHelper.levelCompletePostCB", jsonResult);
	}

	@Implementation
	protected static void outscoreFriendsPostCB(String jsonResult) {
		NativeCalls.add("FBHelper.outscoreFriendsPostCB", jsonResult);
	}

	@Implementation
	protected static void postAchievementCB(String jsonResult) {
		NativeCalls.add("FBHelper.postAchievementCB", jsonResult);
	}
}
