// Stand-in for Google Mobile Ads' InterstitialAd. No ad server: loadAd() records the request in
// AdRequest.sent as "interstitial <ad unit id>" and answers no fill (onAdFailedToLoad), so
// show() has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.sent.add("interstitial " + adUnitId);
        adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
    }

    public void show() {
        Log.w("Ads", "The interstitial has not loaded.");
    }
}
