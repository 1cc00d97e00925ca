/*
 * Each static getter loads its font file from the assets on its first call and keeps the result in
 * a static field. Every later call, with any context, returns that same Typeface. The single enum
 * constant plays no part in either getter.
 */
package net.ixmezo.games.fom.custom;

import android.content.Context;
import android.graphics.Typeface;

public enum FOMFont
    {INSTANCE;
    private static Typeface typeface = null;
    private static Typeface typefaceLight = null;

    public static Typeface getTypeFace(Context context) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "font/TitilliumWeb-Regular.ttf");
        }
        return typeface;
    }

    public static Typeface getTypeFaceLight(Context context) {
        if (typefaceLight == null) {
            typefaceLight = Typeface.createFromAsset(context.getAssets(), "font/TitilliumWeb-Light.ttf");
        }
        return typefaceLight;
    }
}
