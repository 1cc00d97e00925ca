package net.ixmezo.games.fom.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import net.ixmezo.games.fom.R;

/**
 * Album art shared by every list row. Each bitmap is decoded once, on first request, and then
 * reused, so the context only matters on that first call.
 */
public class ResourceHolder
{
    private static Bitmap emptyAlbumArt = null;
    private static Bitmap bundleMusicArt = null;

    public static Bitmap getEmptyAlbumArt(Context context) {
        if (emptyAlbumArt == null) {
            emptyAlbumArt = BitmapFactory.decodeResource(context.getResources(), R.drawable.empty_album_art);
        }
        return emptyAlbumArt;
    }

    public static Bitmap getBundleMusicArt(Context context) {
        if (bundleMusicArt == null) {
            bundleMusicArt = BitmapFactory.decodeResource(context.getResources(), R.drawable.fom_bundle_cover);
        }
        return bundleMusicArt;
    }
}
