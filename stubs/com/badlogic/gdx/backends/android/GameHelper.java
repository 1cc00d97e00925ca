// Stand-in for the Play Games sign-in helper behind the app's libGDX hosts (AndroidActivity,
// AndroidFragmentActivity). Sign-in is local: signing in connects the client at once. As with
// the real helper, a player who signed in and did not sign out is connected again on each start
// (remembered in the "games_sign_in" preferences), and the client disconnects on stop.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApiClient;

class GameHelper {

    interface GameHelperListener {
        void onSignInSucceeded();
    }

    private static final String KEY_SIGNED_IN = "signed_in";

    private final Activity activity;
    private final GameHelperListener listener;
    private final GoogleApiClient apiClient = new GoogleApiClient();

    GameHelper(Activity activity, GameHelperListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    GoogleApiClient getApiClient() {
        return apiClient;
    }

    boolean isSignedIn() {
        return apiClient.isConnected();
    }

    void onStart() {
        if (prefs().getBoolean(KEY_SIGNED_IN, false)) {
            connect();
        }
    }

    void onStop() {
        apiClient.disconnect();
    }

    void beginUserInitiatedSignIn() {
        prefs().edit().putBoolean(KEY_SIGNED_IN, true).commit();
        connect();
    }

    void signOut() {
        prefs().edit().putBoolean(KEY_SIGNED_IN, false).commit();
        apiClient.disconnect();
    }

    private void connect() {
        apiClient.connect();
        listener.onSignInSucceeded();
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences("games_sign_in", Context.MODE_PRIVATE);
    }
}
