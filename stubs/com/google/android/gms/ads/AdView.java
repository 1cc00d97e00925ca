// Stand-in for Google Mobile Ads' banner AdView. No ad server: loadAd() records the request in
// AdRequest.sent and answers no fill, so the banner stays empty and nothing refreshes.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.sent.add("banner " + adUnitId);
        adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
    }

    /** No ad is ever shown, so there is no refresh to pause. */
    public void pause() {
    }

    /** No ad is ever shown, so there is no refresh to resume. */
    public void resume() {
    }

    /** A destroyed banner tells nobody anything more. */
    public void destroy() {
        adListener = null;
    }
}
