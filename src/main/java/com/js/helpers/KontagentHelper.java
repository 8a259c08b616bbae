package com.js.helpers;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import unnamed.KontagentApi;

public class KontagentHelper {
	
  /**
   * All string arguments must be non-null; an empty string, or a zero level or value, leaves that
   * key out of params.
   */
  public static void onEvent(Activity activity, String eventName, String lev1Str, String lev2Str, String lev3Str, String data, int level, int value, boolean isRevenue) {
    final String l1 = lev1Str, l2 = lev2Str, l3 = lev3Str;
    final String d = data, en = eventName;
    final int v = value, l = level;
    final boolean isR = isRevenue;
    activity.runOnUiThread(new Runnable() {
      public void run() {
        Map params = new HashMap<String, String>();
        if (!l1.isEmpty()) params.put("st1", l1);
        if (!l2.isEmpty()) params.put("st2", l2);
        if (!l3.isEmpty()) params.put("st3", l3);
        if (l != 0) params.put("l", Integer.toString(l));
        if (v != 0) params.put("v", Integer.toString(v));
        if (!d.isEmpty()) params.put("data", d);
        // When isRevenue is set, revenue is tracked before the event itself, using the same value.
        if (isR) KontagentApi.trackRevenue(Integer.valueOf(v), null);
        KontagentApi.trackEvent(en, params);
      }
    });
  }

  /**
   * The flag selects the "production" or "test" mode string. Steps run in order: prepare,
   * configure, apply parameters, then start the session.
   */
  public static void startSession(Activity activity, String apiKey, boolean isProduction) {
    final Activity act = activity;
    final String key = apiKey;
    final boolean isProduct = isProduction;
    activity.runOnUiThread(new Runnable() {
      public void run() {
        KontagentApi.prepare();
        String flag = isProduct ? "production" : "test";
        KontagentApi.configure(key, act, flag, false);
        KontagentApi.applyParameters((Map) null);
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
