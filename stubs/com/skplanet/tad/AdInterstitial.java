// Stand-in for the T ad SDK's AdInterstitial. No ad server: loadAd() tells the listener the load
// starts and then that there is no fill (the app then falls back to AdMob), so showAd() has
// nothing to show.
package com.skplanet.tad;

import android.content.Context;
import android.util.Log;

public class AdInterstitial {

    private String clientId;
    private int slotNo;
    private boolean autoCloseWhenNoInteraction;
    private boolean autoCloseAfterLeaveApplication;
    private boolean testMode;
    private AdInterstitialListener listener;

    public AdInterstitial(Context context) {
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setSlotNo(int slotNo) {
        this.slotNo = slotNo;
    }

    public void setAutoCloseWhenNoInteraction(boolean autoCloseWhenNoInteraction) {
        this.autoCloseWhenNoInteraction = autoCloseWhenNoInteraction;
    }

    public void setAutoCloseAfterLeaveApplication(boolean autoCloseAfterLeaveApplication) {
        this.autoCloseAfterLeaveApplication = autoCloseAfterLeaveApplication;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public void setListener(AdInterstitialListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        listener.onAdWillLoad();
        listener.onAdFailed(AdRequest.ErrorCode.NO_FILL);
    }

    public void showAd() {
        Log.w("TAd", "No interstitial is loaded.");
    }

    /** A destroyed interstitial tells nobody anything more. */
    public void destroyAd() {
        listener = null;
    }
}
