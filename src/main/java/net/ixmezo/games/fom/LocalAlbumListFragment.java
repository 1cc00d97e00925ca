/*
 * Shows local music as an album grid that can be swapped for a song list with a back button, using
 * a slide-up and a slide-down animation and a loading dialog. The adapters, animations and dialog
 * are built once in onCreate and attached to fresh views in each onCreateView, so they outlive any
 * one view. Every onStart launches an AlbumLoadTask for this fragment, onStop only dismisses the
 * dialog, and onDestroy disposes both adapters and drops the dialog.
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

public class LocalAlbumListFragment extends Fragment {
	ListView songList;
	GridView albumGrid;
	Button backButton;
	SongListAdapter songAdapter;
	AlbumGridAdapter albumAdapter;
	List<Song> songs = new ArrayList<Song>();
	List<Song> albums = new ArrayList<Song>();
	/**
	 * Nothing in this class sets this flag; it is only read through isSongListShown.
	 */
	boolean songListShown = false;

	private Animation slideUpAnimation;
	private Animation slideDownAnimation;

	LoadingDialog busyDialog;

	/**
	 * Needs both onCreate, for the animation, and onCreateView, for the views, to have run. The
	 * grid is hidden at once, before the slide-up starts.
	 */
	public void showSongList() {
		albumGrid.setVisibility(GridView.GONE);
		songList.setVisibility(ListView.VISIBLE);
		backButton.setVisibility(Button.VISIBLE);

		songList.startAnimation(slideUpAnimation);
	}

	public void hideSongList() {
		// Playback is released before the slide-down starts; this method leaves the views'
		// visibility as it is.
		PlaybackController.release();
		songList.startAnimation(slideDownAnimation);
	}

	public boolean isSongListShown() {
		return songListShown;
	}

	public LocalAlbumListFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// Forces AsyncTask to load and initialize on the thread running onCreate; any failure,
			// even a missing class, is swallowed.
			Class.forName("android.os.AsyncTask");
		} catch (Throwable ignore) {
		}

		songAdapter = new SongListAdapter(getActivity(), songs);
		albumAdapter = new AlbumGridAdapter(getActivity(), albums);
		slideUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
		slideUpAnimation.setAnimationListener(new AlbumSlideUpListener(this));
		slideDownAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
		slideDownAnimation.setAnimationListener(new AlbumSlideDownListener(this));
		busyDialog = new LoadingDialog(getActivity());
		
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_album_list,
				container, false);

		songList = (ListView) rootView.findViewById(R.id.songListView);
		songList.setAdapter(songAdapter);
		backButton = (Button) rootView.findViewById(R.id.backButton);
		albumGrid = (GridView) rootView.findViewById(R.id.albumGridView);
		albumGrid.setAdapter(albumAdapter);
		
		backButton.setOnClickListener(new AlbumBackListener(this));
		songList.setOnItemClickListener(new AlbumSongClickListener(this));
		albumGrid.setOnItemClickListener(new AlbumGridClickListener(this));

		return rootView;
	}

	@Override
	public void onDestroy() {
		// The adapters were made in onCreate, so they are disposed here rather than when the view
		// goes away.
		songAdapter.dispose();
		albumAdapter.dispose();
		
		busyDialog.dismiss();
		busyDialog = null;
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();

		// Runs on every start, so coming back after a stop starts another load for this fragment.
		new AlbumLoadTask(this).execute();
	}

	@Override
	public void onStop() {
		// Only dismissed here and not cleared, so the same dialog instance is used again after the
		// next onStart.
		busyDialog.dismiss();
		super.onStop();
	}
}
