/*
 * Plays background music in a started, unbound service. A START_PLAY intent picks a random bundled
 * track from the assets and avoids repeating the last pick. A START_SELECTED_PLAY intent plays a
 * given BGM: from the assets if its id is negative, otherwise from its file name used as a path.
 * Both are ignored while isPlaying is set. Once a track is prepared, its title is broadcast under
 * MainActivity.REFRESH_BGM and playback starts; two seconds after it ends, a random track follows.
 * onDestroy cancels pending follow-ups and releases the player.
 */
package net.ixmezo.games.fom.service;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;
import android.os.IBinder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.ixmezo.games.fom.MainActivity;
import net.ixmezo.games.fom.PrefManager;
import net.ixmezo.games.fom.model.BGM;

public class BGMService extends Service
{
    /**
     * Names of the boolean extras read by onStartCommand; if both are set, START_PLAY is checked
     * first and wins.
     */
    public static String START_PLAY = "START_PLAY";
    public static String START_SELECTED_PLAY = "START_SELECTED_PLAY";

    /**
     * Index into bgmIdArray of the last random pick. It is static, so it survives a new service
     * instance, and it starts at 0, so the first pick never takes index 0.
     */
    private static int prevBgmId = 0;
    private static Map<Integer, BGM> bgmMap = new HashMap<Integer, BGM>();
    /**
     * Keys of bgmMap used by the random picker; keys 3 and 4 are left out, so those tracks play
     * only when selected.
     */
    private static int[] bgmIdArray = new int[]{1, 2, 5, 6, 7, 8, 9};

    private MediaPlayer mediaPlayer = null;
    private boolean isPlaying = false;
    private BGM bgm = null;
    private int bgmId = 0;
    /**
     * Runs the next track two seconds after one ends; stop() drops what it still holds.
     */
    private Handler handler = new Handler();

    static
    {
        // Keys run from 1 to 9 and each BGM id is its key negated, which is how getBgm and
        // playSelectedMusic map a negative id back to its key.
        bgmMap.put(1, new BGM(-1, "ocean-motion.mp3", "Ocean Motion"));
        bgmMap.put(2, new BGM(-2, "new-life.mp3", "New Life"));
        bgmMap.put(3, new BGM(-3, "SleepAway.mp3", "Sleep Away"));
        bgmMap.put(4, new BGM(-4, "Kalimba.mp3", "Kalimba"));
        bgmMap.put(5, new BGM(-5, "rock-star.mp3", "Rock Star"));
        bgmMap.put(6, new BGM(-6, "go-for-it.mp3", "Go for It"));
        bgmMap.put(7, new BGM(-7, "happy-digital-anthem.mp3", "Happy Digital Anthem"));
        bgmMap.put(8, new BGM(-8, "big-room.mp3", "Big Room"));
        bgmMap.put(9, new BGM(-9, "beautiful-moments.mp3", "Beautiful Moments"));
    }

    /**
     * The bundled track with the given id (-1 to -9); null for any other id. The game reads the
     * bundled songs by this table.
     */
    public static BGM getBgm(int id) {
        // Example: -3 negates to key 3, Sleep Away; a positive id negates to a key that does not
        // exist.
        return bgmMap.get(-id);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (intent != null && intent.getBooleanExtra(START_PLAY, false)) {
            play();
        } else if (intent != null && intent.getBooleanExtra(START_SELECTED_PLAY, false)) {
            final BGM selectedBgm = (BGM)intent.getSerializableExtra("selectedBgm");
            playSelectedMusic(selectedBgm);
        }
        // If the system kills the service, it is not restarted until a new start intent arrives.
        return Service.START_NOT_STICKY;
    }

    private void playSelectedMusic(final BGM selectedBgm) {
        if (isPlaying)
            return;

        // A single player is kept and reset between tracks so it can take a new data source; it is
        // created only on first use or after stop has released it.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } else {
            mediaPlayer.reset();
        }
        try {
            // Bundled tracks have negative ids and are read from the assets
            if (selectedBgm.getId() < 0) {
                BGM bgm = bgmMap.get(-selectedBgm.getId());
                // With no entry for the id, no source is set; prepareAsync then throws
                // IllegalStateException on the idle player, which is caught below, so isPlaying
                // stays false.
                if (bgm != null) {
                    // The asset lies inside the package file, so the player is given the package's
                    // descriptor together with the asset's offset and length.
                    final AssetFileDescriptor afd = this.getAssets().openFd("sample/" + bgm.getFileName());
                    mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    // Closing right after setDataSource is allowed, since the player keeps its own
                    // reference to the file.
                    afd.close();
                }
            } else {
                mediaPlayer.setDataSource(selectedBgm.getFileName());
            }
            mediaPlayer.setLooping(false);
            mediaPlayer.prepareAsync();
            mediaPlayer.setVolume(0.4f, 0.4f);
            mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Sends the track title as the extra "title" before playback starts.
                    Intent intent = new Intent(MainActivity.REFRESH_BGM);
                    intent.putExtra("title", selectedBgm.getTitle());
                    sendBroadcast(intent);
                    mediaPlayer.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // isPlaying stays true during the two-second gap, so start requests in it are
                    // ignored. After the gap a random track follows only if PrefManager.isBgmOn()
                    // is true, whereas play's own follow-up does not check that.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isPlaying = false;
                            if (PrefManager.isBgmOn()) {
                                play();
                            }
                        }
                    }, 2000);
                }
            });
            // Set once setup succeeds but before preparation finishes, so a second start during
            // preparation is ignored.
            isPlaying = true;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void play() {
        if (isPlaying)
            return;

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } else {
            mediaPlayer.reset();
        }
        try {
            // Pick a random track other than the previous one
            do {
                // Picks an index into bgmIdArray and draws again while it equals the previous one.
                bgmId = (int)(Math.random() * bgmIdArray.length);
            } while (bgmId == prevBgmId);
            // Example: Math.random() * 7 truncates to 0 through 6; if the last pick was 3 and 3
            // comes up again, the loop draws once more.
            prevBgmId = bgmId;

            // Every key in bgmIdArray is present in bgmMap. bgm is a field, so the prepared
            // callback reads the title of the latest pick.
            bgm = bgmMap.get(bgmIdArray[bgmId]);
            if (bgm != null) {
                final AssetFileDescriptor afd = this.getAssets().openFd("sample/" + bgm.getFileName());
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                mediaPlayer.setLooping(false);
                mediaPlayer.prepareAsync();
                mediaPlayer.setVolume(0.4f, 0.4f);
                mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        Intent intent = new Intent(MainActivity.REFRESH_BGM);
                        intent.putExtra("title", bgm.getTitle());
                        sendBroadcast(intent);
                        mediaPlayer.start();
                    }
                });
                mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // This follow-up chain keeps going with no preference check until stop
                        // clears the handler.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isPlaying = false;
                                play();
                            }
                        }, 2000);
                    }
                });
                isPlaying = true;
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Without this, a queued follow-up and the player would outlive the service.
        stop();
    }

    private void stop() {
        // Clearing the handler first keeps a queued follow-up from building a new player and
        // starting a track after the service is gone.
        handler.removeCallbacksAndMessages(null);
        // The player is released, playing or not (between tracks, after a failed setup); the next
        // start then builds a new one.
        if (isPlaying || mediaPlayer != null) {
            isPlaying = false;
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            // Leaves the foreground state and removes its notification, if there is one.
            stopForeground(true);
        }
    }
}
