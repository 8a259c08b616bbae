/*
 * Wraps start-up and event reporting for AdXTracker. Arguments are captured as finals and used
 * later, so a call made off the UI thread returns before the tracker runs, and posted calls run in
 * the order they were made.
 */
package com.js.helpers;

import android.app.Activity;

import unnamed.AdXTracker;

/**
 * Each call runs the tracker call on the UI thread.
 */
public class AdXHelper {

    public static void initialize(final Activity activity, final int interval) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                AdXTracker.start(activity, false, interval);
            }
        });
    }

    public static void onEvent(final Activity activity, final String eventName, final String label, final String value) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                AdXTracker.sendEvent(activity, eventName, label, value);
            }
        });
    }
}
