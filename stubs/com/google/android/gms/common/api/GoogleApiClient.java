// Stand-in for Google Play services' GoogleApiClient: a local connection flag that the libGDX
// host stand-ins' sign-in sets (connect on sign-in or start, disconnect on sign-out or stop).
package com.google.android.gms.common.api;

public class GoogleApiClient {

    private boolean connected = false;

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }
}
