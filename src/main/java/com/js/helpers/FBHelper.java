/*
 * Connects a native game layer to Facebook through the Simple Facebook library, with one static
 * entry point each for login, logout, profile, friends, app requests, invites, request deletion
 * and story publishing. initialize must run first to set the library configuration. onResume,
 * login and isLoggedIn then fill the shared static mSimpleFacebook handle that every call uses.
 * Each request method checks isLoggedIn, then posts the library call to the UI thread. On success
 * a listener turns the response into a string, mostly JSON, and passes it to a matching native
 * method; failures, exceptions and progress are only logged, so native code hears nothing when a
 * call fails.
 */
package com.js.helpers;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.model.GraphObject;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.SimpleFacebookConfiguration;
import com.sromku.simple.fb.entities.AppRequest;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.entities.Story;
import com.sromku.simple.fb.listeners.OnAppRequestsListener;
import com.sromku.simple.fb.listeners.OnDeleteListener;
import com.sromku.simple.fb.listeners.OnFriendsListener;
import com.sromku.simple.fb.listeners.OnInviteListener;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnLogoutListener;
import com.sromku.simple.fb.listeners.OnProfileListener;
import com.sromku.simple.fb.listeners.OnPublishListener;
import com.sromku.simple.fb.utils.Logger;

import java.util.List;

import org.json.JSONObject;

public class FBHelper extends BasicHelper {

	/**
	 * Static so that the static entry points can reach it without a helper instance. onResume sets
	 * it only after initialize has run; login and isLoggedIn set it lazily when it is still null.
	 */
	private static SimpleFacebook mSimpleFacebook;
	/**
	 * Becomes true only in initialize, and guards onResume and onActivityResult so no instance is
	 * fetched before the configuration is set.
	 */
	private static boolean mInitialized = false;

	public static void initialize(String fbAppName, String fbNamespace) {
		// Turns on the library's debug logging on every initialization.
		Logger.DEBUG = true;

		// Create permission list.
		Permission[] permissions = new Permission[] { Permission.PUBLIC_PROFILE, Permission.USER_FRIENDS,
				Permission.PUBLISH_ACTION };

		// Create configuration.
		SimpleFacebookConfiguration configuration = new SimpleFacebookConfiguration.Builder().setAppId(fbAppName)
				.setNamespace(fbNamespace).setPermissions(permissions).build();

		// The configuration is set globally here, before onResume asks for an instance;
		// mInitialized records that this step has run.
		SimpleFacebook.setConfiguration(configuration);
		mInitialized = true;
		Log.i(TAG, "FBHelper.initialize: " + fbAppName);
	}

	@Override
	public void onResume(Activity activity) {
		if (mInitialized) {
			// Fetched again on every resume with the activity being resumed, replacing any handle
			// set earlier by login or isLoggedIn.
			mSimpleFacebook = SimpleFacebook.getInstance(activity);
		}

		Log.i(TAG, "FBHelper.onResume");
	}

	@Override
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// Passes results on so the login flow can finish. The method returns false whatever the
		// request code was. With no handle yet, no flow of this helper is waiting for a result.
		if (mInitialized && mSimpleFacebook != null) {
			mSimpleFacebook.onActivityResult(activity, requestCode, resultCode, data);
		}
		Log.i(TAG, "FBHelper.onActivityResult");

		return false;
	}

	/**
	 * Implemented in native code and called only from onLogin, with no arguments.
	 */
	public static native void loginCB();

	/**
	 * A single listener shared by every login call. Only onLogin reaches native code; failure,
	 * exceptions and declined permissions are just logged.
	 */
	private static OnLoginListener mOnLoginListener = new OnLoginListener() {

		@Override
		public void onFail(String reason) {
			Log.w(TAG, "onLoginListener failed: " + reason);
		}

		@Override
		public void onException(Throwable throwable) {
			Log.e(TAG, "OnLoginListener exception: ", throwable);
		}

		@Override
		public void onThinking() {
			Log.i(TAG, "onLoginListener in progress...");
		}

		@Override
		public void onLogin() {
			Log.i(TAG, "onLoginListener onLogin");
			loginCB();
		}

		@Override
		public void onNotAcceptingPermissions(Permission.Type type) {
			Log.i(TAG, "onLoginListener NotAcceptingPermissions: " + type);
		}
	};

	public static void login(final Activity activity) {
		activity.runOnUiThread(new Runnable() {

			public void run() {
				// Filling the handle here lets login work even when onResume has not run since
				// initialize.
				if (mSimpleFacebook == null) {
					mSimpleFacebook = SimpleFacebook.getInstance(activity);
				}

				// Catches only exceptions thrown while starting the login; later outcomes arrive
				// through mOnLoginListener.
				try {
					mSimpleFacebook.login(mOnLoginListener);
				} catch (Exception ex) {
					Log.e(TAG, "Login error: ", ex);
				}
			}
		});
	}

	public static void logout() {

		// Only logs; no native callback reports the result of a logout.
		final OnLogoutListener onLogoutListener = new OnLogoutListener() {

			@Override
			public void onFail(String reason) {
				Log.w(TAG, "onLogoutListener failed: " + reason);
			}

			@Override
			public void onException(Throwable throwable) {
				Log.e(TAG, "OnLogoutListener exception: ", throwable);
			}

			@Override
			public void onThinking() {
				Log.i(TAG, "onLogoutListener in progress...");
			}

			@Override
			public void onLogout() {
				Log.i(TAG, "You are logged out");
			}
		};

		// The handle is used without the null check the other methods make, so onResume, login or
		// isLoggedIn must have set it before this call.
		mSimpleFacebook.logout(onLogoutListener);

		Log.i(TAG, "FBHelper.logout");
	}

	/**
	 * Also fills the handle lazily. Every request method below calls this first, so they can run
	 * before onResume; it returns false when getInstance yields null.
	 */
	public static boolean isLoggedIn(Activity activity) {
		if (mSimpleFacebook == null) {
			mSimpleFacebook = SimpleFacebook.getInstance(activity);
		}

		return mSimpleFacebook != null ? mSimpleFacebook.isLogin() : false;
	}

	public static native void sendUserPlayerInfoRequestCB(String jsonProfile);

	public static void sendUserPlayerInfoRequest(Activity activity) {

		final OnProfileListener onProfileListener = new OnProfileListener() {

			@Override
			public void onFail(String reason) {
				Log.w(TAG, "OnProfileListener failed: " + reason);
			}

			@Override
			public void onException(Throwable throwable) {
				Log.e(TAG, "OnProfileListener exception: ", throwable);
			}

			@Override
			public void onThinking() {
				Log.i(TAG, "OnProfileListener in progress...");
			}

			@Override
			public void onComplete(Profile response) {
				Log.i(TAG, "OnProfileListener complete, id: " + response.getId());

				GraphObject graphObject = response.getGraphObject();
				// The whole graph object is sent as raw JSON, whose content depends on the fields
				// requested below.
				JSONObject jsonObj = graphObject.getInnerJSONObject();
				String jsonString = jsonObj.toString();

				sendUserPlayerInfoRequestCB(jsonString);
			}
		};

		// When the user is not logged in, nothing is requested and no native callback fires.
		if (isLoggedIn(activity)) {
			activity.runOnUiThread(new Runnable() {

				public void run() {

					Profile.Properties profileProps = new Profile.Properties.Builder().add("id")
							.add("first_name").add("last_name").build();
					// The property list limits the profile request to the id, first_name and
					// last_name fields.
					mSimpleFacebook.getProfile(profileProps, onProfileListener);

					Log.i(TAG, "FBHelper.sendUserPlayerInfoRequest");
				}
			});
		}
	}

	public static native void getAppRequestsCB(String jsonRequests);

	public static void getAppRequests(Activity activity) {

		final OnAppRequestsListener onAppRequestsListener = new OnAppRequestsListener() {

			@Override
			public void onFail(String reason) {
				Log.w(TAG, "OnAppRequestsListener failed: " + reason);
			}

			@Override
			public void onException(Throwable throwable) {
				Log.e(TAG, "OnAppRequestsListener exception: ", throwable);
			}

			@Override
			public void onThinking() {
				Log.i(TAG, "OnAppRequestsListener in progress...");
			}

			@Override
			public void onComplete(List<AppRequest> response) {
				Log.i(TAG, "OnAppRequestsListener complete, id: " + response.size());

				// Builds the wrapper by hand: each request's JSON is appended, and ",\n" follows
				// every item except the last. For two items A and B the result is "{ "data" : [
				// \nA,\nB] }"; an empty list gives "{ "data" : [ \n] }", which is still valid
				// JSON.
				String jsonString = "{ \"data\" : [ \n";

				int size = response.size();
				for (int i = 0; i < size; i++) {
					AppRequest appRequest = response.get(i);
					GraphObject graphObject = appRequest.getGraphObject();
					JSONObject jsonObj = graphObject.getInnerJSONObject();
					jsonString += jsonObj.toString();
					if (i < (size - 1)) {
						jsonString += ",\n";
					}
				}

				jsonString += "] }";

				FBHelper.getAppRequestsCB(jsonString);
			}
		};

		if (isLoggedIn(activity)) {
			activity.runOnUiThread(new Runnable() {

				public void run() {

					mSimpleFacebook.getAppRequests(onAppRequestsListener);

					Log.i(TAG, "FBHelper.getAppRequests");
				}
			});
		}
	}

	public static native void getFriendsRequestCB(String jsonFriends);

	public static void sendFriendsRequest(Activity activity) {

		final OnFriendsListener onFriendsListener = new OnFriendsListener() {

			@Override
			public void onFail(String reason) {
				Log.w(TAG, "OnFriendsListener failed: " + reason);
			}

			@Override
			public void onException(Throwable throwable) {
				Log.e(TAG, "OnFriendsListener exception: ", throwable);
			}

			@Override
			public void onThinking() {
				Log.i(TAG, "OnFriendsListener in progress...");
			}

			@Override
			public void onComplete(List<Profile> response) {
				Log.i(TAG, "OnFriendsListener complete");

				// Uses the same hand-built {"data": [...]} wrapper and separator rule as the app
				// request listener.
				String jsonString = "{ \"data\" : [ \n";

				int size = response.size();
				for (int i = 0; i < size; i++) {
					Profile profile = response.get(i);

					GraphObject graphObject = profile.getGraphObject();
					JSONObject jsonObj = graphObject.getInnerJSONObject();
					jsonString += jsonObj.toString();

					if (i < (size - 1)) {
						jsonString += ",\n";
					}
				}

				jsonString += "] }";

				getFriendsRequestCB(jsonString);
			}
		};

		if (isLoggedIn(activity)) {
			activity.runOnUiThread(new Runnable() {

				public void run() {

					// Make an API call to get user's friends
					Profile.Properties friendsProperties = new Profile.Properties.Builder().add("id")
							.add("first_name").add("last_name")
							.add("installed").build();
					// Asks for the same three fields as the profile request plus installed, so
					// each friend entry carries that extra field.
					mSimpleFacebook.getFriends(friendsProperties, onFriendsListener);

					Log.i(TAG, "FBHelper.sendFriendsRequest");
				}
			});
		}
	}

	public static native void sendRequestToPlayerCB(String data);

	/**
	 * A named class rather than an anonymous one, so the caller's data can be stored before the
	 * call and echoed back afterwards. onComplete sends that stored string to native code, not the
	 * friends list or the request id; cancel and failure are only logged.
	 */
	private static class OnMyInviteListener implements OnInviteListener {
		/**
		 * Stays empty unless setCBData is called, in which case native code receives an empty
		 * string on completion.
		 */
		private String mCBData = "";

		public void setCBData(String data) {
			mCBData = data;
		}

		@Override
		public void onFail(String reason) {
			Log.w(TAG, "OnInviteListener failed: " + reason);
		}

		@Override
		public void onException(Throwable throwable) {
			Log.e(TAG, "OnInviteListener exception: ", throwable);
		}

		@Override
		public void onCancel() {
			Log.i(TAG, "OnInviteListener cancelled");
		}

		@Override
		public void onComplete(List<String> friends, String request) {
			Log.i(TAG, "OnInviteListener complete: " + request);

			sendRequestToPlayerCB(mCBData);
		}
	};

	public static void sendRequestToPlayer(Activity activity, final String playerId, final String title,
			final String message, final String data) {

		final OnMyInviteListener onInviteListener = new OnMyInviteListener();
		// Stored before posting to the UI thread, so the completion callback returns exactly the
		// data given to this method.
		onInviteListener.setCBData(data);

		if (isLoggedIn(activity)) {
			activity.runOnUiThread(new Runnable() {

				public void run() {

					// Invites only the single playerId, and passes data into the invite as well.
					mSimpleFacebook.invite(playerId, message, onInviteListener, data);

					Log.i(TAG, "FBHelper.sendRequestToPlayer");
				}
			});
		}
	}

	public static native void deleteRequestCB(String data);

	public static void deleteRequest(Activity activity, final String requestId) {

		final OnDeleteListener onDeleteListener = new OnDeleteListener() {

			@Override
			public void onFail(String reason) {
				Log.w(TAG, "OnDeleteListener failed: " + reason);
			}

			@Override
			public void onException(Throwable throwable) {
				Log.e(TAG, "OnDeleteListener exception: ", throwable);
			}

			@Override
			public void onThinking() {
				Log.i(TAG, "OnDeleteListener in progress...");
			}

			@Override
			public void onComplete(Void response) {
				Log.i(TAG, "OnDeleteListener complete");

				// The delete response is Void, so a fixed empty JSON object is the only signal of
				// success.
				String jsonString = "{}";

				deleteRequestCB(jsonString);
			}
		};

		if (isLoggedIn(activity)) {
			activity.runOnUiThread(new Runnable() {

				public void run() {

					mSimpleFacebook.deleteRequest(requestId, onDeleteListener);

					Log.i(TAG, "FBHelper.deleteRequest");
				}
			});
		}
	}

	// Publish listener base with shared logging callbacks.
	private static class OnMyPublishListener extends OnPublishListener {
		@Override
		public void onFail(String reason) {
			Log.w(TAG, "OnPublishListener failed: " + reason);
		}

		@Override
		public void onException(Throwable throwable) {
			Log.e(TAG, "OnPublishListener exception: ", throwable);
		}

		@Override
		public void onThinking() {
			Log.i(TAG, "OnPublishListener in progress...");
		}
	};

	public static native void levelCompletePostCB(String jsonResult);

	public static void levelCompletePost(Activity activity, final String name, final String data) {

		final OnMyPublishListener onLevelCompletePostListener = new OnMyPublishListener() {

			@Override
			public void onComplete(String response) {
				Log.i(TAG, "OnLevelCompletePostListener complete: " + response);

				// Wraps the response string as an id field by concatenation; for example, a
				// response of 123_456 gives " { "id" : "123_456" }".
				String jsonString = " { \"id\" : \"" + response + "\" }";

				levelCompletePostCB(jsonString);
			}
		};

		if (isLoggedIn(activity)) {
			activity.runOnUiThread(new Runnable() {

				public void run() {

					// The story object is left empty; all content travels on the action, named
					// "complete", with one property mapping the caller's name to data.
					Story.StoryObject object = new Story.StoryObject.Builder().build();
					Story.StoryAction action = new Story.StoryAction.Builder().setAction("complete")
							.addProperty(name, data).build();
					Story story = new Story.Builder().setObject(object).setAction(action).build();

					mSimpleFacebook.publish(story, onLevelCompletePostListener);

					Log.i(TAG, "FBHelper.levelCompletePost");
				}
			});
		}
	}

	public static native void outscoreFriendsPostCB(String jsonResult);

	public static void outscoreFriendPost(Activity activity, final String name, final String data) {

		final OnMyPublishListener onOutscoreFriendPostListener = new OnMyPublishListener() {

			@Override
			public void onComplete(String response) {
				Log.i(TAG, "OnOutscoreFriendPostListener complete: " + response);

				String jsonString = " { \"id\" : \"" + response + "\" }";

				outscoreFriendsPostCB(jsonString);
			}
		};

		if (isLoggedIn(activity)) {
			activity.runOnUiThread(new Runnable() {

				public void run() {

					Story.StoryObject object = new Story.StoryObject.Builder().build();
					// Built the same way as the level-complete story, differing only in the action
					// name "outscore" and the native callback.
					Story.StoryAction action = new Story.StoryAction.Builder().setAction("outscore")
							.addProperty(name, data).build();
					Story story = new Story.Builder().setObject(object).setAction(action).build();

					mSimpleFacebook.publish(story, onOutscoreFriendPostListener);

					Log.i(TAG, "FBHelper.outscoreFriendPost");
				}
			});
		}
	}

	public static native void postAchievementCB(String jsonResult);

	public static void postAchievement(Activity activity, final String name, final String data) {

		final OnMyPublishListener onPostAchievementListener = new OnMyPublishListener() {

			@Override
			public void onComplete(String response) {
				Log.i(TAG, "OnPostAchievementListener complete: " + response);

				// Uses the same id wrapper as the other publish listeners.
				String jsonString = " { \"id\" : \"" + response + "\" }";

				postAchievementCB(jsonString);
			}
		};

		if (isLoggedIn(activity)) {
			activity.runOnUiThread(new Runnable() {

				public void run() {

					Story.StoryObject object = new Story.StoryObject.Builder().build();
					// The action name "earn" is the only difference from the other two story
					// builders.
					Story.StoryAction action = new Story.StoryAction.Builder().setAction("earn")
							.addProperty(name, data).build();
					Story story = new Story.Builder().setObject(object).setAction(action).build();

					mSimpleFacebook.publish(story, onPostAchievementListener);

					Log.i(TAG, "FBHelper.postAchievement");
				}
			});
		}
	}
}
