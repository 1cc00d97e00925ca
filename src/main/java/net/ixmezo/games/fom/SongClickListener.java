package net.ixmezo.games.fom;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * Shared by AlbumSongClickListener and ArtistSongClickListener. With preview on, the first tap on
 * a song previews it and a second tap on the same song picks it; with preview off one tap picks.
 * Picking hands the song to the ready screen and closes the file list.
 */
class SongClickListener implements AdapterView.OnItemClickListener {
	private Fragment fragment;
	private List<Song> songs;

	SongClickListener(Fragment fragment, List<Song> songs) {
		this.fragment = fragment;
		this.songs = songs;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SoundEffectManager.play();

		Song song = songs.get(position);
		if (PrefManager.isPreviewOn() && !PlaybackController.isPreviewing(song)) {
			PlaybackController.preview(song);
			return;
		}

		// The ready screen starts its own preview of the picked song.
		PlaybackController.release();

		// The local tab is tab 1.
		SharedPreferences pref = fragment.getActivity().getSharedPreferences(
				C.SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(C.SP_LAST_TAB_INDEX, 1);
		editor.commit();

		((MainActivity) fragment.getActivity()).setSong(song);
		((MainActivity) fragment.getActivity()).hideFileList();
	}
}
