package net.ixmezo.games.fom;

import android.app.Dialog;
import android.content.ContentResolver;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Shared by AlbumLoadTask and ArtistLoadTask: reads the grid rows from MediaStore in the
 * background, with the busy dialog shown meanwhile, and puts them into the fragment's albums list
 * on the UI thread, since that list is bound to the grid adapter.
 */
abstract class GridLoadTask extends AsyncTask<Void, Void, List<Song>> {
	private ContentResolver resolver;
	private Dialog busyDialog;
	private List<Song> albums;
	private BaseAdapter albumAdapter;

	GridLoadTask(Fragment fragment, Dialog busyDialog, List<Song> albums,
			BaseAdapter albumAdapter) {
		this.resolver = fragment.getActivity().getContentResolver();
		this.busyDialog = busyDialog;
		this.albums = albums;
		this.albumAdapter = albumAdapter;
	}

	/**
	 * The grid rows, as Song rows with isAlbum set. Runs in the background.
	 */
	abstract List<Song> load(ContentResolver resolver);

	@Override
	protected void onPreExecute() {
		busyDialog.show();
	}

	@Override
	protected List<Song> doInBackground(Void... params) {
		return load(resolver);
	}

	@Override
	protected void onPostExecute(List<Song> rows) {
		albums.clear();
		albums.addAll(rows);
		albumAdapter.notifyDataSetChanged();
		busyDialog.dismiss();
	}
}
