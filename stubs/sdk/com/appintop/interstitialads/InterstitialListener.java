// Stand-in for the AdToApp SDK's listener of interstitial and rewarded ads.
package com.appintop.interstitialads;

public interface InterstitialListener {
    void onInterstitialStarted(String adType, String provider);

    void onInterstitialClicked(String adType, String provider);

    void onInterstitialClosed(String adType, String provider);

    void onRewardedCompleted(String adProvider, String currencyName, String currencyValue);

    void onFirstInterstitialLoad(String adType, String provider);

    boolean onInterstitialFailedToShow(String adType);
}
