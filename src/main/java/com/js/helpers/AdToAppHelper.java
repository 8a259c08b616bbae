/*
 * Wraps the AdToApp SDK for a host activity, covering one-time setup with a shared listener,
 * lifecycle forwarding, and ad display posted to the UI thread. Interstitial requests rotate
 * between video and image by a call counter. A rewarded completion reported during an ad triggers
 * the native onVideoCompletedCB once that ad closes.
 */
package com.js.helpers;

import android.app.Activity;
import android.util.Log;

import com.appintop.init.AdToApp;
import com.appintop.interstitialads.InterstitialListener;

public class AdToAppHelper extends BasicHelper
{
    /**
     * Counts interstitial requests starting at 1, so calls 1 and 2 show video, call 3 shows image,
     * and the cycle repeats every three calls.
     */
    private static int mCount = 1;

    public static void initialize(Activity activity, String bundleID)
    {
        Log.i(TAG, "AdToApp initialize!");

        // 11: ad types flag passed to the SDK
        AdToApp.initializeSDK(activity, bundleID, 11);
        AdToApp.setInterstitialListener(mInterstitialListener);
        AdToApp.setLogging(true);
    }

    @Override
    public void onResume(Activity activity)
    {
        AdToApp.onResume(activity);
    }

    @Override
    public void onPause(Activity activity)
    {
        AdToApp.onPause(activity);
    }

    @Override
    public void onDestroy(Activity activity)
    {
        AdToApp.onDestroy(activity);
    }

    public static void showInterstitial(Activity activity)
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Log.i(TAG, "AdToApp showInterstitial!");
                if(mCount % 3 == 0){
                    AdToApp.showInterstitialAd("image");
                }else{
                    AdToApp.showInterstitialAd("video");
                }
                // Incremented inside the runnable, so the count advances only when the UI thread
                // actually runs the request.
                mCount++;
            }
        });
    }

    public static void showVideo(Activity activity)
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Log.i(TAG, "AdToApp showVideo!");
                AdToApp.showInterstitialAd("reward");
            }
        });
    }

    public static boolean hasRewardedVideo()
    {
        return AdToApp.isAvailableAd("reward");
    }

    public static boolean hasInterstitial()
    {
        return AdToApp.isAvailableAd("image");
    }

    /**
     * Counts rewards reported for the ad now on screen; it is reset when each ad starts, so a
     * reward from an earlier ad cannot trigger the callback.
     */
    private static int mReward = 0;

    private static InterstitialListener mInterstitialListener = new InterstitialListener()
    {
        @Override
        public void onInterstitialStarted(String adType, String provider)
        {
            mReward = 0;
        }

        @Override
        public void onInterstitialClicked(String adType, String provider)
        {

        }

        @Override
        public void onInterstitialClosed(String adType, String provider)
        {
            // Several onRewardedCompleted calls during one ad still produce a single native
            // callback here.
            if(mReward > 0) onVideoCompletedCB();
        }

        @Override
        public void onRewardedCompleted(String adProvider, String currencyName, String currencyValue)
        {
            mReward++;
        }

        @Override
        public void onFirstInterstitialLoad(String adType, String provider)
        {

        }

        @Override
        public boolean onInterstitialFailedToShow(String adType)
        {
            return false;
        }
    };

    /**
     * Implemented in native code through JNI; the loaded native library must provide it.
     */
    public static native void onVideoCompletedCB();
}
