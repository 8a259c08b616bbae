// Stand-in for the Simple Facebook library (Facebook's sign-in and Graph API), which no registry
// serves in a form this build can use. Login needs no screen here: it signs in a user of its own.
package com.sromku.simple.fb;

import android.app.Activity;
import android.content.Intent;

import com.sromku.simple.fb.entities.AppRequest;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.entities.Story;
import com.sromku.simple.fb.listeners.OnActionListener;
import com.sromku.simple.fb.listeners.OnAppRequestsListener;
import com.sromku.simple.fb.listeners.OnDeleteListener;
import com.sromku.simple.fb.listeners.OnFriendsListener;
import com.sromku.simple.fb.listeners.OnInviteListener;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnLogoutListener;
import com.sromku.simple.fb.listeners.OnProfileListener;
import com.sromku.simple.fb.listeners.OnPublishListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The signed-in user's id comes from the configured app id. The user has two friends, the first
 * of whom has the app; invites are kept as the app requests, and published stories are kept.
 */
public class SimpleFacebook {

	private static SimpleFacebookConfiguration sConfiguration;
	private static SimpleFacebook sInstance;

	private String mUserId;
	private int mLastId;
	public final Map<String, AppRequest> requests = new LinkedHashMap<String, AppRequest>();
	public final List<Story> published = new ArrayList<Story>();

	public static void setConfiguration(SimpleFacebookConfiguration configuration) {
		sConfiguration = configuration;
	}

	/**
	 * The activity argument is ignored in this stub, unlike the Simple Facebook library, which
	 * keeps the activity it is given and uses it for its login and dialog screens.
	 */
	public static SimpleFacebook getInstance(Activity activity) {
		if (sInstance == null) {
			sInstance = new SimpleFacebook();
		}
		return sInstance;
	}

	/**
	 * The body is empty in this stub, so a result passed here changes nothing; the library passes
	 * it on to its session so that a login started on Facebook's screen can finish.
	 */
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	public void login(OnLoginListener listener) {
		if (sConfiguration == null || sConfiguration.appId == null) {
			listener.onFail("No app id configured");
			return;
		}
		listener.onThinking();
		mUserId = Integer.toString(sConfiguration.appId.hashCode() & 0x7fffffff);
		listener.onLogin();
	}

	public void logout(OnLogoutListener listener) {
		listener.onThinking();
		mUserId = null;
		listener.onLogout();
	}

	public boolean isLogin() {
		return mUserId != null;
	}

	public void getProfile(Profile.Properties properties, OnProfileListener listener) {
		if (loggedIn(listener)) {
			listener.onComplete(Profile.of(mUserId, true, properties));
		}
	}

	public void getFriends(Profile.Properties properties, OnFriendsListener listener) {
		if (loggedIn(listener)) {
			List<Profile> friends = new ArrayList<Profile>();
			for (int i = 1; i <= 2; i++) {
				friends.add(Profile.of(mUserId + i, i == 1, properties));
			}
			listener.onComplete(friends);
		}
	}

	public void getAppRequests(OnAppRequestsListener listener) {
		if (loggedIn(listener)) {
			listener.onComplete(new ArrayList<AppRequest>(requests.values()));
		}
	}

	public void invite(String to, String message, OnInviteListener listener, String data) {
		if (mUserId == null) {
			listener.onFail("Not logged in");
			return;
		}
		String id = mUserId + "_" + ++mLastId;
		Map<String, String> request = new LinkedHashMap<String, String>();
		request.put("id", id);
		request.put("from", mUserId);
		request.put("to", to);
		request.put("message", message);
		request.put("data", data);
		requests.put(id, new AppRequest(new JSONObject(request)));
		listener.onComplete(Collections.singletonList(to), id);
	}

	public void deleteRequest(String requestId, OnDeleteListener listener) {
		if (loggedIn(listener)) {
			if (requests.remove(requestId) == null) {
				listener.onFail("No request " + requestId);
			} else {
				listener.onComplete(null);
			}
		}
	}

	public void publish(Story story, OnPublishListener listener) {
		if (loggedIn(listener)) {
			published.add(story);
			listener.onComplete(mUserId + "_" + ++mLastId);
		}
	}

	private boolean loggedIn(OnActionListener<?> listener) {
		if (mUserId == null) {
			listener.onFail("Not logged in");
			return false;
		}
		listener.onThinking();
		return true;
	}
}
