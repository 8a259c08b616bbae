/*
 * Connects to the Amazon games service with only the achievements feature enabled. It keeps the
 * ready client in the static agsClient and sends achievement progress and the achievements overlay
 * through it. initialize must run first, and agsClient stays null until the shared callback
 * reports the service ready. The other methods all rely on that field.
 */
package com.js.helpers;

import android.app.Activity;
import android.util.Log;

import com.amazon.ags.api.AmazonGamesCallback;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesFeature;
import com.amazon.ags.api.AmazonGamesStatus;

import java.util.EnumSet;

public class GameCircleHelper {
  static String TAG = "GameCircleHelper";
  private static AmazonGamesCallback callback;
  private static EnumSet<AmazonGamesFeature> myGameFeatures = EnumSet.of(AmazonGamesFeature.Achievements);
  static AmazonGamesClient agsClient;
  
  static {
    // The callback is built once in a static block, so every initialize call passes the same
    // instance. onServiceNotReady only logs and leaves agsClient unchanged.
    callback = new AmazonGamesCallback() {
      public void onServiceNotReady(AmazonGamesStatus reason) {
        Log.i(GameCircleHelper.TAG, "onServiceNotReady: " + reason);
      }

      public void onServiceReady(AmazonGamesClient agsClient) {
        GameCircleHelper.agsClient = agsClient;
        Log.i(GameCircleHelper.TAG, "onServiceReady");
      }
    };
  }

  public static void setTag(String tag) {
    TAG = tag;
  }

  public static void initialize(Activity activity) {
    AmazonGamesClient.initialize(activity, callback, myGameFeatures);
  }

  public static void release() {
    // Release is skipped when the service never reported ready.
    if (agsClient != null)
      AmazonGamesClient.release();
  }

  public static void postAchievement(String achievementId, int value) {
    agsClient.getAchievementsClient().updateProgress(achievementId, value);
  }
  public static void displayAchievements(Activity activity) {
    // The overlay is shown on the UI thread, while postAchievement calls the client directly on
    // the caller's thread.
    activity.runOnUiThread(new Runnable() {
      public void run() {
        GameCircleHelper.agsClient.getAchievementsClient().showAchievementsOverlay();
      }
    });
  }
}
