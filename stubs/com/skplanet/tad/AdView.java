// Stand-in for the T ad SDK's banner AdView. No ad server: loadAd() tells the listener the load
// starts and then that there is no fill (the app then falls back to AdMob), so the banner stays
// empty and nothing refreshes.
package com.skplanet.tad;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public enum AnimationType {
        SLIDE_FROM_BOTTOM_TO_TOP
    }

    private String clientId;
    private int slotNo;
    private AnimationType animationType;
    private int refreshInterval;
    private boolean useBackFill;
    private boolean testMode;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setSlotNo(int slotNo) {
        this.slotNo = slotNo;
    }

    public void setAnimationType(AnimationType animationType) {
        this.animationType = animationType;
    }

    public void setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public void setUseBackFill(boolean useBackFill) {
        this.useBackFill = useBackFill;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        listener.onAdWillLoad();
        listener.onAdFailed(AdRequest.ErrorCode.NO_FILL);
    }

    /** No ad is ever shown, so there is no refresh to stop. */
    public void stopAd() {
    }

    /** A destroyed banner tells nobody anything more. */
    public void destroyAd() {
        listener = null;
    }
}
