/*
 * Reports analytics sessions and events through KontagentApi, posting every call to the activity's
 * UI thread. startSession prepares, configures, applies parameters and starts, in that order.
 * onEvent turns its arguments into a parameter map.
 */
package com.js.helpers;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import unnamed.KontagentApi;

public class KontagentHelper {
	
  public static void onEvent(Activity activity, final String eventName, final String lev1Str, final String lev2Str, final String lev3Str, final String data, final int level, final int value, final boolean isRevenue) {
    activity.runOnUiThread(new Runnable() {
      public void run() {
        // Empty strings and zero numbers are left out of the map. For example, level 0 with value
        // 25 adds only v=25. The string arguments must be non-null, since isEmpty is called on
        // each of them.
        Map<String, String> params = new HashMap<String, String>();
        if (!lev1Str.isEmpty()) params.put("st1", lev1Str);
        if (!lev2Str.isEmpty()) params.put("st2", lev2Str);
        if (!lev3Str.isEmpty()) params.put("st3", lev3Str);
        if (level != 0) params.put("l", Integer.toString(level));
        if (value != 0) params.put("v", Integer.toString(value));
        if (!data.isEmpty()) params.put("data", data);
        // Revenue is tracked with value before the event itself, so it is sent even when value is
        // 0 and v is absent from the map.
        if (isRevenue) KontagentApi.trackRevenue(value, null);
        KontagentApi.trackEvent(eventName, params);
      }
    });
  }

  public static void startSession(final Activity activity, final String apiKey, final boolean isProduction) {
    activity.runOnUiThread(new Runnable() {
      public void run() {
        KontagentApi.prepare();
        // true gives production and false gives test as the mode passed to configure.
        String flag = isProduction ? "production" : "test";
        KontagentApi.configure(apiKey, activity, flag, false);
        KontagentApi.applyParameters(null);
        KontagentApi.startSession();
      }
    });
  }

  public static void stopSession(Activity activity) {
    activity.runOnUiThread(new Runnable() {
      public void run() {
        KontagentApi.stopSession();
      }
    });
  }
 
}
