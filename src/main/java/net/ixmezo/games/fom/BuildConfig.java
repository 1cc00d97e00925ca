package net.ixmezo.games.fom;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
