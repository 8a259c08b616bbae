/*
 * Sets up the GS Group GameKit SDK from appId and appKey params and logs the user in on a
 * background thread. After login it reports the account id to native code and enables air-mouse
 * mode. init creates the shared static GameKit, initializes it with the app's cache directory and
 * starts authorize; onDestroy shuts it down. authorize relies on init having created mGsTvSDK
 * first.
 */
package com.js.helpers;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.gsgroup.sdk.Account;
import com.gsgroup.sdk.GameKit;
import com.gsgroup.sdk.GsGameKitException;
import com.gsgroup.sdk.GsPlatformException;

import org.json.JSONException;
import org.json.JSONObject;

public class GSGroupHelper extends BasicHelper {

	/**
	 * Created only in init; authorize and onDestroy both read it, and onDestroy skips shutdown
	 * while it is null.
	 */
	private static GameKit mGsTvSDK;

	public static native void onGSGroupSDKAuthorizeCB(int id);

	@Override
	public void init(Activity activity, JSONObject params) {
		setTag("GSGroupHelper");
		try {
			// A missing key throws JSONException, caught below, so the SDK is neither created nor
			// authorized.
			String appId = params.getString("appId");
			String appKey = params.getString("appKey");
			mGsTvSDK = new GameKit();

			// The result is only logged; authorize runs whether it is true or false.
			Boolean res = mGsTvSDK.init(activity.getCacheDir().getPath(), appId, appKey);
			Log.i(TAG, "mGsTvSDK.init: " + res + " appId: " + appId);

			authorize();
		} catch (JSONException e) {
			Log.w(TAG, e.getMessage());
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy(Activity activity) {
		if (mGsTvSDK != null) {
			mGsTvSDK.shutdown();
		}
	}

	public static void authorize() {
		AsyncTask<String, Integer, Boolean> task = new AsyncTask<String, Integer, Boolean>() {

			@Override
			protected Boolean doInBackground(String... params) {
				try {
					// Runs off the UI thread. Login exceptions are logged and swallowed, and the
					// method still returns true, so onPostExecute goes on to read the current
					// user.
					mGsTvSDK.login();
				} catch (GsPlatformException e) {
					Log.e(TAG, e.getMessage());
					e.printStackTrace();
				} catch (GsGameKitException e) {
					Log.e(TAG, e.getMessage());
					e.printStackTrace();
				}
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (result) {
					try {
						// onPostExecute runs on the UI thread once the background login has
						// finished.
						Account res = mGsTvSDK.getCurrentUser();

						Log.i(TAG, "SDK getCurrentUser result:\n");
						Log.i(TAG, "id:" + res.id + "\n");
						Log.i(TAG, "login:" + res.login + "\n");
						Log.i(TAG, "name:" + res.name + "\n");
						Log.i(TAG, "gender:" + res.gender + "\n");

						// Native code receives only the numeric account id, before air mouse is
						// enabled, so an exception from enableAirMouseMode cannot stop this
						// callback.
						onGSGroupSDKAuthorizeCB(res.id);

						// enable air mouse
						mGsTvSDK.enableAirMouseMode();
					} catch (GsPlatformException e) {
						Log.e(TAG, e.getMessage());
						e.printStackTrace();
					} catch (GsGameKitException e) {
						Log.e(TAG, e.getMessage());
						e.printStackTrace();
					}
				} else {
					Log.w(TAG, "Authorization failed. Please check if you initialized SDK.");
				}
			}
		};
		task.execute();
	}

}
