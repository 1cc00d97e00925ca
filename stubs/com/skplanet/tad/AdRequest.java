// Stand-in for the T ad SDK's AdRequest: the error codes ad listeners receive.
package com.skplanet.tad;

public class AdRequest {

    public enum ErrorCode {
        NO_FILL,
        NETWORK_ERROR
    }
}
