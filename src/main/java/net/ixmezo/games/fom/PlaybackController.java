package net.ixmezo.games.fom;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one song preview at a time for the album and artist lists.
 */
public class PlaybackController {
	private static MediaPlayer player = null;
	/**
	 * The song last previewed, or null after release().
	 */
	private static Song previewSong = null;

	/**
	 * Stops any preview and plays the song from its file.
	 */
	public static void preview(Song song) {
		release();
		previewSong = song;

		player = new MediaPlayer();
		try {
			player.setDataSource(song.data);
			player.prepare();
			player.start();
		} catch (IOException e) {
			// The tap still counts as a preview, so a second tap picks the song.
			e.printStackTrace();
			player.release();
			player = null;
		}
	}

	public static boolean isPreviewing(Song song) {
		return previewSong != null && previewSong.id == song.id;
	}

	/**
	 * Stops and frees the preview player. The next tap on any song previews it again.
	 */
	public static void release() {
		if (player != null) {
			if (player.isPlaying()) {
				player.stop();
			}
			player.release();
			player = null;
		}
		previewSong = null;
	}
}
