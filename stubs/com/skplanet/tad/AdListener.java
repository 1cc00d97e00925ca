// Stand-in for the T ad SDK's banner AdListener: the banner events the app handles.
package com.skplanet.tad;

public interface AdListener {

    void onAdWillLoad();

    void onAdResized();

    void onAdResizeClosed();

    void onAdPresentScreen();

    void onAdLeaveApplication();

    void onAdFailed(AdRequest.ErrorCode errorCode);

    void onAdExpanded();

    void onAdExpandClosed();

    void onAdDismissScreen();

    void onAdClicked();

    void onAdLoaded();
}
