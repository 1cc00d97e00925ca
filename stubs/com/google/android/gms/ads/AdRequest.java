// Stand-in for Google Mobile Ads' AdRequest. There is no ad server here: every ad load is
// recorded, in order, in AdRequest.sent as "banner <ad unit id>" or "interstitial <ad unit id>",
// and is answered with no fill (ERROR_CODE_NO_FILL).
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public final class AdRequest {

    public static final List<String> sent = new ArrayList<String>();

    static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
