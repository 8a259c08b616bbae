package com.js.helpers;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

/**
 * Base of the helpers that the launcher activity holds. Each hook does nothing by default; a
 * helper overrides those it needs.
 */
public class BasicHelper {

	/**
	 * Shared by the subclasses' static methods; a helper names itself through setTag.
	 */
	protected static String TAG = "BasicHelper";

	public static void setTag(String tag) {
		TAG = tag;
	}

	public void initResources(Activity activity, JSONObject params) {
	}

	public void init(Activity activity, JSONObject params) {
	}

	public void onStart(Activity activity) {
	}

	public void onResume(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}

	/**
	 * Returns true when the result was this helper's own, so the launcher stops passing it on.
	 */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}
}
