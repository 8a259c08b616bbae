// Stand-in for the AdToApp ad SDK (an ad service, which no registry serves). Showing an ad drives the
// listener the way an ad does: started, a reward for a rewarded ad, closed.
package com.appintop.init;

import android.app.Activity;

import com.appintop.interstitialads.InterstitialListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The ad types flag of initializeSDK holds a bit per type, in the order of TYPES: 11 is image,
 * video and reward. An ad of a type can show once the SDK is initialized for it.
 */
public class AdToApp {

    private static final List<String> TYPES = Arrays.asList("image", "video", "banner", "reward");
    private static final String PROVIDER = "AdToApp";

    /** What the SDK was told, in order. */
    public static final List<String> events = new ArrayList<String>();
    private static int sAdTypes;
    private static InterstitialListener sListener;

    public static void initializeSDK(Activity activity, String appKey, int adTypes) {
        sAdTypes = adTypes;
        events.add("initialize " + appKey + " " + adTypes);
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        sListener = listener;
    }

    public static void setLogging(boolean logging) {
        events.add("logging " + logging);
    }

    public static void onResume(Activity activity) {
        events.add("resume");
    }

    public static void onPause(Activity activity) {
        events.add("pause");
    }

    public static void onDestroy(Activity activity) {
        events.add("destroy");
    }

    public static boolean isAvailableAd(String adType) {
        int bit = TYPES.indexOf(adType);
        return bit >= 0 && (sAdTypes & (1 << bit)) != 0;
    }

    public static void showInterstitialAd(String adType) {
        if (!isAvailableAd(adType)) {
            if (sListener != null) {
                sListener.onInterstitialFailedToShow(adType);
            }
            return;
        }
        events.add("show " + adType);
        if (sListener != null) {
            sListener.onInterstitialStarted(adType, PROVIDER);
            if (adType.equals("reward")) {
                sListener.onRewardedCompleted(PROVIDER, "reward", "1");
            }
            sListener.onInterstitialClosed(adType, PROVIDER);
        }
    }
}
