package com.js.helpers;

import android.app.Activity;

import unnamed.AdXTracker;

/**
 * Each call copies its arguments into final locals so the Runnable can capture them, then runs the
 * tracker call on the UI thread.
 */
public class AdXHelper {

    public static void initialize(Activity activity, int interval) {
        final Activity act = activity;
        final int inter = interval;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                AdXTracker.start(act, false, inter);
            }
        });
    }

    public static void onEvent(Activity activity, String eventName, String label, String value) {
        final Activity act = activity;
        final String ev = eventName, lab = label, val = value;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                AdXTracker.sendEvent(act, ev, lab, val);
            }
        });
    }
}
