// Stand-in for the libGDX Android host activity with Play Games sign-in (a base activity the
// app's GameActivity extends; not part of libGDX). No GL: initializeForView() hands back a blank
// view and never creates or renders the game; Gdx.app.exit() finishes the activity.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.view.View;

import com.badlogic.gdx.ApplicationListener;
import com.google.android.gms.common.api.GoogleApiClient;

public class AndroidActivity extends Activity implements GameHelper.GameHelperListener {

    private final GameHelper gameHelper = new GameHelper(this, this);

    public View initializeForView(ApplicationListener listener) {
        return AndroidHost.initializeForView(this, listener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        gameHelper.onStart();
    }

    @Override
    protected void onStop() {
        gameHelper.onStop();
        super.onStop();
    }

    public GoogleApiClient getApiClient() {
        return gameHelper.getApiClient();
    }

    public boolean isSignedIn() {
        return gameHelper.isSignedIn();
    }

    public void beginUserInitiatedSignIn() {
        gameHelper.beginUserInitiatedSignIn();
    }

    public void signOut() {
        gameHelper.signOut();
    }

    /** Called when the player is signed in; subclasses override it. */
    @Override
    public void onSignInSucceeded() {
    }

    /** Subclasses override it; the local sign-in here does not fail. */
    public void onSignInFailed() {
    }
}
