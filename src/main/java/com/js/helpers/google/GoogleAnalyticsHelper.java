/*
 * Sends Google Analytics start and stop session events, each as a DefaultCategory event posted
 * from the activity's UI thread. initialize stores the property id that getTracker uses. On first
 * use of that id, getTracker creates one tracker with verbose logging and advertising id
 * collection, then reuses it from a static map.
 */
package com.js.helpers.google;

import android.app.Activity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class GoogleAnalyticsHelper 
{
	private static String TAG = "GoogleAnalyticsHelper";

	public static void setTag( String tag )
	{
		TAG = tag;
	}

	private static String       mPropertyId;

	public static void initialize(String propertyId)
	{
		mPropertyId = propertyId;
	}

	/**
	 * Keyed by property id, so calling initialize with a second id adds a second tracker, and
	 * switching back to the first id reuses the tracker already made.
	 */
	static HashMap<String, Tracker> mTrackers = new HashMap<String, Tracker>();

	static Tracker getTracker( Activity activity )
	{
		if( mPropertyId != null && !mTrackers.containsKey(mPropertyId) )
		{
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(activity);
			analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
			Tracker t = analytics.newTracker(mPropertyId);
			t.enableAdvertisingIdCollection(true);
			mTrackers.put(mPropertyId, t);
		}

		return mTrackers.get(mPropertyId);
	}

	public static void startSession( final Activity activity )
	{
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Tracker tracker = getTracker(activity);
				tracker.send(new HitBuilders.EventBuilder()
				.setCategory("DefaultCategory")
				.setAction("StartSession")
				.build());
			}
		});
	}

	public static void stopSession( final Activity activity )
	{
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Tracker tracker = getTracker(activity);
				tracker.send(new HitBuilders.EventBuilder()
				.setCategory("DefaultCategory")
				.setAction("StopSession")
				.build());
			}
		});
	}
}
