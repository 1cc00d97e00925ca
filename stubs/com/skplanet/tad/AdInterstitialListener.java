// Stand-in for the T ad SDK's AdInterstitialListener: the interstitial events the app handles.
package com.skplanet.tad;

public interface AdInterstitialListener {

    void onAdWillLoad();

    void onAdPresentScreen();

    void onAdLoaded();

    void onAdLeaveApplication();

    void onAdFailed(AdRequest.ErrorCode errorCode);

    void onAdDismissScreen();
}
