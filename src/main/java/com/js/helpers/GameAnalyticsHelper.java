/*
 * Forwards analytics calls from native code to the GameAnalytics library, posting each one to the
 * activity's UI thread. The library can be set up two ways: init reads id and secret from a JSON
 * params object, and initialize takes them as arguments. Both pass the secret before the key.
 * Design events carry either one value or an x, y, z triple, and business events are sent in USD.
 */
package com.js.helpers;

import android.app.Activity;
import android.util.Log;

import com.gameanalytics.android.GameAnalytics;

import org.json.JSONException;
import org.json.JSONObject;

public class GameAnalyticsHelper extends BasicHelper {

	@Override
	public void init(final Activity activity, final JSONObject params) {
		activity.runOnUiThread(new Runnable() {

			public void run() {
				try {
					// The "id" entry serves as the key and is passed after the secret, in the same
					// order as initialize below. A missing entry is only logged, leaving the
					// library uninitialized.
					String key = params.getString("id");
					String secret = params.getString("secret");
					GameAnalytics.initialise(activity, secret, key);
				} catch (JSONException e) {
					Log.w(TAG, e.getMessage());
					e.printStackTrace();
				}
			}
		});
	}

	public static void initialize(final Activity activity, final String key, final String secret) {

		activity.runOnUiThread(new Runnable() {

			public void run() {
				GameAnalytics.initialise(activity, secret, key);
			}
		});
	}

	public static void startSession(final Activity activity) {

		activity.runOnUiThread(new Runnable() {

			public void run() {
				GameAnalytics.startSession(activity);
			}
		});
	}

	public static void stopSession(final Activity activity) {

		activity.runOnUiThread(new Runnable() {

			public void run() {
				GameAnalytics.stopSession();
			}
		});

	}

	public static void newDesignEvent(final Activity activity, final String eventId, final String area, final int valueIn) {

		activity.runOnUiThread(new Runnable() {

			public void run() {
				// The int value becomes a float, and the three position fields are sent as zero.
				Float value = new Float(valueIn);
				Float zero = new Float(0.0f);

				GameAnalytics.newDesignEvent(eventId, value, area, zero, zero, zero);
			}
		});
	}

	public static void newDesignEvent(final Activity activity, final String eventId, final String area, final int xIn, final int yIn, final int zIn) {

		activity.runOnUiThread(new Runnable() {

			public void run() {
				// The value is fixed at zero and the three ints become the coordinates; for
				// example, (3, 4, 5) is sent as value 0.0, x 3.0, y 4.0, z 5.0.
				Float value = new Float(0.0f);
				Float x = new Float(xIn);
				Float y = new Float(yIn);
				Float z = new Float(zIn);

				GameAnalytics.newDesignEvent(eventId, value, area, x, y, z);
			}
		});
	}

	public static void newBusinessEvent(final Activity activity, final String eventId, final String area, final int revenue) {

		activity.runOnUiThread(new Runnable() {

			public void run() {
				Float zero = new Float(0.0f);
				// The currency is always USD; revenue stays an int and the three trailing fields
				// are zero.
				String currency = "USD";

				GameAnalytics.newBusinessEvent(eventId, currency, revenue, area, zero, zero, zero);
			}
		});
	}

}
