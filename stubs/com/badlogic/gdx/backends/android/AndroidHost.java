// Stand-in for libGDX's Android backend application (AndroidApplication's Application side),
// which is not on Maven Central with the Play Games sign-in the app's hosts add. There is no GL
// here: the listener is kept but never created or rendered; exit() ends the activity.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.os.Build;
import android.os.Debug;
import android.util.Log;
import android.view.View;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Clipboard;

class AndroidHost implements Application {

    private final Activity activity;
    private final ApplicationListener listener;
    private int logLevel = LOG_INFO;

    private AndroidHost(Activity activity, ApplicationListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** Makes the host the current Gdx.app and returns the (blank) view the game would draw in. */
    static View initializeForView(Activity activity, ApplicationListener listener) {
        Gdx.app = new AndroidHost(activity, listener);
        return new View(activity);
    }

    @Override
    public ApplicationListener getApplicationListener() {
        return listener;
    }

    @Override
    public Graphics getGraphics() {
        return Gdx.graphics;
    }

    @Override
    public Audio getAudio() {
        return Gdx.audio;
    }

    @Override
    public Input getInput() {
        return Gdx.input;
    }

    @Override
    public Files getFiles() {
        return Gdx.files;
    }

    @Override
    public Net getNet() {
        return Gdx.net;
    }

    @Override
    public void log(String tag, String message) {
        if (logLevel >= LOG_INFO) Log.i(tag, message);
    }

    @Override
    public void log(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_INFO) Log.i(tag, message, exception);
    }

    @Override
    public void error(String tag, String message) {
        if (logLevel >= LOG_ERROR) Log.e(tag, message);
    }

    @Override
    public void error(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_ERROR) Log.e(tag, message, exception);
    }

    @Override
    public void debug(String tag, String message) {
        if (logLevel >= LOG_DEBUG) Log.d(tag, message);
    }

    @Override
    public void debug(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_DEBUG) Log.d(tag, message, exception);
    }

    @Override
    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    @Override
    public int getLogLevel() {
        return logLevel;
    }

    @Override
    public ApplicationType getType() {
        return ApplicationType.Android;
    }

    @Override
    public int getVersion() {
        return Build.VERSION.SDK_INT;
    }

    @Override
    public long getJavaHeap() {
        return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
    }

    @Override
    public long getNativeHeap() {
        return Debug.getNativeHeapAllocatedSize();
    }

    /** No backend preferences here. */
    @Override
    public Preferences getPreferences(String name) {
        return null;
    }

    /** No backend clipboard here. */
    @Override
    public Clipboard getClipboard() {
        return null;
    }

    /** There is no render thread, so runnables run on the UI thread. */
    @Override
    public void postRunnable(Runnable runnable) {
        activity.runOnUiThread(runnable);
    }

    @Override
    public void exit() {
        activity.finish();
    }

    /** Nothing pauses or resumes a game here, so there is nobody to tell. */
    @Override
    public void addLifecycleListener(LifecycleListener listener) {
    }

    @Override
    public void removeLifecycleListener(LifecycleListener listener) {
    }
}
