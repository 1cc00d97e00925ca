/*
 * Plays one short beep from the assets through a static SoundPool that has a single stream. init
 * has to run first: it builds the pool, starts loading the sound and sets loaded once the pool
 * reports a finished load. play does nothing before that, or while PrefManager.isSfOn() returns
 * false.
 */
package net.ixmezo.games.fom;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;

public class SoundEffectManager
{
    private static SoundPool soundPool = null;
    private static int soundId;
    private static boolean loaded = false;

    public static void init(Context context)
    {
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener()
        {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status)
            {
                // The status is not checked, so any completed load sets the flag.
                loaded = true;
            }
        });
        try
        {
            AssetFileDescriptor afd = context.getAssets().openFd("sound/beep29.wav");
            soundId = soundPool.load(afd, 1);
            // The pool has taken the descriptor, so it can be closed right away.
            afd.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public static void play()
    {
        if (PrefManager.isSfOn() && loaded)
        {
            soundPool.play(soundId, 0.6f, 0.6f, 1, 0, 1.0f);
        }
    }
}
