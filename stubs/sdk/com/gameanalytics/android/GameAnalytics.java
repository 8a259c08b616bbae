// Stand-in for the GameAnalytics Android SDK (an analytics service), which no registry serves.
package com.gameanalytics.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the keys, the session state and the events it is given, in the order given.
 */
public class GameAnalytics {

	public static String secretKey;
	public static String gameKey;
	public static boolean sessionStarted;
	public static final List<List<Object>> events = new ArrayList<List<Object>>();

	public static void initialise(Context context, String secret, String key) {
		secretKey = secret;
		gameKey = key;
	}

	public static void startSession(Context context) {
		sessionStarted = true;
	}

	public static void stopSession() {
		sessionStarted = false;
	}

	public static void newDesignEvent(String eventId, Float value, String area, Float x, Float y, Float z) {
		events.add(Arrays.<Object>asList("design", eventId, value, area, x, y, z));
	}

	public static void newBusinessEvent(String eventId, String currency, int amount, String area, Float x, Float y, Float z) {
		events.add(Arrays.<Object>asList("business", eventId, currency, amount, area, x, y, z));
	}
}
