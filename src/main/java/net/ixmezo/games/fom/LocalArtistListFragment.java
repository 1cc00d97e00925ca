/*
 * Shows local music by artist as an album grid that gives way to a song list with a back button,
 * with slide-up and slide-down animations and a loading dialog. The adapters, animations and
 * dialog are made once per fragment in onCreate, and each onCreateView binds the same adapters and
 * new listeners to freshly inflated views. Each onStart runs a new ArtistLoadTask for this
 * fragment; onStop dismisses the dialog and onDestroy disposes the adapters and releases it.
 */
package net.ixmezo.games.fom;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import net.ixmezo.games.fom.custom.LoadingDialog;

public class LocalArtistListFragment extends Fragment {
	ListView songList;
	GridView albumGrid;
	SongListAdapter songAdapter;
	AlbumGridAdapter albumAdapter;
	Button backButton;
	List<Song> songs = new ArrayList<Song>();
	List<Song> albums = new ArrayList<Song>();
	/**
	 * No code in this class writes this flag; isSongListShown is its only reader.
	 */
	boolean songListShown = false;

	private Animation slideUpAnimation;
	private Animation slideDownAnimation;

	LoadingDialog busyDialog;

	/**
	 * Call only after onCreate and onCreateView. The album grid disappears immediately, and the
	 * list then slides up through the animation set in onCreate.
	 */
	public void showSongList() {
		albumGrid.setVisibility(GridView.GONE);
		songList.setVisibility(ListView.VISIBLE);
		backButton.setVisibility(Button.VISIBLE);

		songList.startAnimation(slideUpAnimation);
	}

	public void hideSongList() {
		// Playback is released first; the list is only animated here and its visibility is not
		// changed.
		PlaybackController.release();
		songList.startAnimation(slideDownAnimation);
	}

	public boolean isSongListShown() {
		return songListShown;
	}

	public LocalArtistListFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// Makes the AsyncTask class load and initialize on the thread running onCreate; any
			// error is ignored.
			Class.forName("android.os.AsyncTask");
		} catch (Throwable ignore) {
		}

		songAdapter = new SongListAdapter(getActivity(), songs);
		albumAdapter = new AlbumGridAdapter(getActivity(), albums);
		slideUpAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.slide_up);
		slideUpAnimation.setAnimationListener(new ArtistSlideUpListener(this));
		slideDownAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.slide_down);
		slideDownAnimation
				.setAnimationListener(new ArtistSlideDownListener(this));
		busyDialog = new LoadingDialog(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_artist_list,
				container, false);

		songList = (ListView) rootView.findViewById(R.id.songListView);
		songList.setAdapter(songAdapter);

		backButton = (Button) rootView.findViewById(R.id.backButton);
		albumGrid = (GridView) rootView.findViewById(R.id.albumGridView);
		albumGrid.setAdapter(albumAdapter);

		backButton.setOnClickListener(new ArtistBackListener(this));
		songList.setOnItemClickListener(new ArtistSongClickListener(this));
		albumGrid.setOnItemClickListener(new ArtistAlbumClickListener(this));

		return rootView;
	}

	@Override
	public void onDestroy() {
		// Both adapters live as long as the fragment, not its view, so they are disposed in
		// onDestroy.
		songAdapter.dispose();
		albumAdapter.dispose();

		busyDialog.dismiss();
		busyDialog = null;
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();

		// A new load runs each time the fragment starts, including a restart after onStop.
		new ArtistLoadTask(this).execute();
	}

	@Override
	public void onStop() {
		// The dialog is dismissed but kept, so it can be shown again after a restart; it is nulled
		// only in onDestroy.
		busyDialog.dismiss();
		super.onStop();
	}
}
