// Stand-in for the VK Android SDK (VK's sign-in and API), which no registry serves in a form this build
// can use.
package com.vk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vk.sdk.api.VKError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * login starts VK's sign-in screen for result; onActivityResult reads that result, a token on
 * RESULT_OK and an error otherwise, and says whether the result was its own.
 */
public class VKSdk {

	static final int REQUEST_CODE = 61992;
	static final String EXTRA_SCOPE = "com.vk.sdk.SCOPE";
	static final String EXTRA_ACCESS_TOKEN = "access_token";
	static final String EXTRA_USER_ID = "user_id";
	static final List<VKAccessTokenTracker> trackers = new ArrayList<VKAccessTokenTracker>();

	private static Context sContext;

	public static void initialize(Context context) {
		sContext = context.getApplicationContext();
	}

	public static void login(Activity activity, String... scope) {
		Intent intent = new Intent(activity, VKLoginActivity.class)
				.putExtra(EXTRA_SCOPE, new ArrayList<String>(Arrays.asList(scope)));
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKCallback<VKAccessToken> callback) {
		if (requestCode != REQUEST_CODE) {
			return false;
		}
		if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(EXTRA_ACCESS_TOKEN)) {
			setToken(new VKAccessToken(data.getStringExtra(EXTRA_ACCESS_TOKEN), data.getStringExtra(EXTRA_USER_ID)));
			callback.onResult(VKAccessToken.current);
		} else {
			callback.onError(new VKError(resultCode == Activity.RESULT_CANCELED ? "Canceled" : "Sign-in failed"));
		}
		return true;
	}

	public static void logout() {
		setToken(null);
	}

	public static boolean isLoggedIn() {
		return sContext != null && VKAccessToken.current != null;
	}

	private static void setToken(VKAccessToken token) {
		VKAccessToken old = VKAccessToken.current;
		VKAccessToken.current = token;
		for (VKAccessTokenTracker tracker : trackers) {
			tracker.onVKAccessTokenChanged(old, token);
		}
	}
}
