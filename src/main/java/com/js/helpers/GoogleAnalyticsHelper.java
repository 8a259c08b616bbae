/*
 * Both lifecycle entry points have empty bodies, so calling them has no effect.
 */
package com.js.helpers;

import android.app.Activity;

public class GoogleAnalyticsHelper {
	
  // Google analytics
  private static String TAG = "GoogleAnalyticsHelper";

  public static void onCreate(Activity activity, String analyticsID) {
  }

  public static void onDestroy(Activity activity) {
  }
  
}
