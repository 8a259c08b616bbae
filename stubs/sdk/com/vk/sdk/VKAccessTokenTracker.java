// Stand-in for the VK SDK's watcher of the access token.
package com.vk.sdk;

public abstract class VKAccessTokenTracker {

	public abstract void onVKAccessTokenChanged(VKAccessToken oldToken, VKAccessToken newToken);

	public void startTracking() {
		if (!VKSdk.trackers.contains(this)) {
			VKSdk.trackers.add(this);
		}
	}
}
