/*
 * Starts the app's helpers and passes the activity's lifecycle calls and results on to them. Each
 * helper is built with options read from string and drawable resources, then gets initResources
 * and init. After that, every lifecycle call reaches each helper in the order they were added. On
 * pause and destroy the helpers run before the superclass; on start and resume they run after it.
 */
package com.belnotor.SnowQueen2BirdWeasel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.js.helpers.AdToAppHelper;
import com.js.helpers.BasicHelper;
import com.js.helpers.FBHelper;
import com.js.helpers.GSGroupHelper;
import com.js.helpers.GameAnalyticsHelper;
import com.js.helpers.IAPHelper;
import com.js.helpers.R;
import com.js.helpers.Tele2Helper;
import com.js.helpers.TermsSDKHelper;
import com.js.helpers.VKHelper;
import com.js.helpers.google.gcm.GCMHelper;
import com.js.helpers.google.gpg.GPGameServicesHelper;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher. Holds one instance of each helper with the options it reads, starts them in
 * onCreate and hands them the activity's lifecycle and results.
 */
public class MainActivity extends Activity {

	/**
	 * A LinkedHashMap keeps insertion order, so helpers are started and called back in the order
	 * onCreate adds them. Each key is a fresh instance, so no entry replaces another.
	 */
	private final Map<BasicHelper, JSONObject> mHelpers = new LinkedHashMap<BasicHelper, JSONObject>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mHelpers.put(new GSGroupHelper(), options("appId", getString(R.string.gsgroup_app_id),
				"appKey", getString(R.string.gsgroup_app_key)));
		mHelpers.put(new Tele2Helper(), options("app_id", getString(R.string.tele2_app_id)));
		mHelpers.put(new TermsSDKHelper(), options());
		mHelpers.put(new GameAnalyticsHelper(), options("id", getString(R.string.gameanalytics_id),
				"secret", getString(R.string.gameanalytics_secret)));
		mHelpers.put(new FBHelper(), options());
		mHelpers.put(new VKHelper(), options());
		mHelpers.put(new IAPHelper(), options("store_id", getString(R.string.store_id)));
		mHelpers.put(new AdToAppHelper(), options());
		// Here the options hold resource IDs as numbers, not resolved strings.
		mHelpers.put(new GCMHelper(), options("resource1", R.string.app_name, "resource2", R.drawable.icon));
		mHelpers.put(new GPGameServicesHelper(), options("resource1", R.string.gamehelper_sign_in_failed,
				"resource2", R.string.gamehelper_app_misconfigured, "resource3", R.string.gamehelper_license_failed,
				"resource4", R.string.gamehelper_unknown_error));

		for (Map.Entry<BasicHelper, JSONObject> helper : mHelpers.entrySet()) {
			// Each helper gets initResources and then init before the next helper gets either.
			helper.getKey().initResources(this, helper.getValue());
			helper.getKey().init(this, helper.getValue());
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		for (BasicHelper helper : mHelpers.keySet()) {
			helper.onStart(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		for (BasicHelper helper : mHelpers.keySet()) {
			helper.onResume(this);
		}
	}

	@Override
	protected void onPause() {
		for (BasicHelper helper : mHelpers.keySet()) {
			helper.onPause(this);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		for (BasicHelper helper : mHelpers.keySet()) {
			helper.onDestroy(this);
		}
		super.onDestroy();
	}

	/**
	 * Each helper gets the result in turn until one says it was its own.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (BasicHelper helper : mHelpers.keySet()) {
			if (helper.onActivityResult(this, requestCode, resultCode, data)) {
				// Once a helper claims the result, neither later helpers nor the superclass see
				// it.
				return;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Builds a helper's options from key, value pairs.
	 */
	private static JSONObject options(Object... keysAndValues) {
		JSONObject options = new JSONObject();
		try {
			for (int i = 0; i < keysAndValues.length; i += 2) {
				// Keys sit at even places with their values right after them, so options("a", 1)
				// gives {"a":1}. An odd count reads past the end and throws
				// ArrayIndexOutOfBoundsException.
				options.put((String) keysAndValues[i], keysAndValues[i + 1]);
			}
		} catch (JSONException e) {
			// put fails on a null key or a non-finite number; the error is rethrown unchecked
			// because onCreate cannot throw checked exceptions.
			throw new IllegalArgumentException(e);
		}
		return options;
	}
}
