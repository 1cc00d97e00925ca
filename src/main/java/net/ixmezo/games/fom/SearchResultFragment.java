/*
 * Search screen for music on the device. A keyword of at least two characters, entered with the
 * keyboard's search action or the button, starts an AsyncTask. The task maps album ids to art
 * paths in the background, then queries music whose lowercased title or artist contains the
 * keyword. On the UI thread it fills the list shared with the adapter and switches between the
 * results list and the empty text. Tapping a result saves the tab index and hands the song to
 * MainActivity. onDestroy cancels the running task and releases the adapter, list and dialog.
 */
package net.ixmezo.games.fom;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixmezo.games.fom.custom.LoadingDialog;

public class SearchResultFragment extends Fragment {
	/**
	 * The adapter holds this same list, and it is only changed in main-thread callbacks:
	 * onPreExecute, onPostExecute and onDestroy.
	 */
	private List<Song> songs = new ArrayList<Song>();
	private SearchListAdapter songListAdapter;
	private EditText keywordEdit;
	private LoadingDialog loadingDialog;
	private TextView searchEmptyText;
	private ListView searchResultView;
	/**
	 * Only the most recently started search is referenced, and that is the one onDestroy cancels.
	 */
	private ShowSearchResultList searchTask;
	

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built once per fragment instance, so a recreated view in onCreateView reattaches the
		// same adapter and its results.
		songListAdapter = new SearchListAdapter(getActivity(), songs);
		loadingDialog = new LoadingDialog(getActivity());
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_search_result, container, false);
		searchEmptyText = (TextView)v.findViewById(R.id.searchEmptyText);
		searchResultView = (ListView)v.findViewById(R.id.searchResultView);
		searchResultView.setAdapter(songListAdapter);
		Button searchButton = (Button)v.findViewById(R.id.searchButton);
		keywordEdit = (EditText)v.findViewById(R.id.keywordEdit);
		
		keywordEdit.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Other editor actions return false so the system handles them as usual.
				if (actionId==EditorInfo.IME_ACTION_SEARCH) {
					performSearch();
					handled = true;
				}
				
				return handled;
			}
		});
		
		searchButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				performSearch();
			}
			
		});
		
		
		searchResultView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SoundEffectManager.play();
				
				// The search tab, index 2, is saved as the last tab before the song is handed over.
				SharedPreferences pref = SearchResultFragment.this.getActivity().getSharedPreferences(C.SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				editor.putInt(C.SP_LAST_TAB_INDEX, 2);
				editor.commit();
				// The position indexes the same list the adapter draws, so it picks the tapped
				// song.
				Song song = songs.get(position);
				((MainActivity)getActivity()).setSong(song);
				((MainActivity)getActivity()).hideFileList();
			}
		});
		
		// Restores the right visibility when the view is recreated while results are still held.
		if (songs.size() == 0) {
			searchResultView.setVisibility(View.GONE);
			searchEmptyText.setVisibility(View.VISIBLE);
		} else {
			searchEmptyText.setVisibility(View.GONE);
			searchResultView.setVisibility(View.VISIBLE);
		}
		
		return v;
	}
	
	private void performSearch() {
		SoundEffectManager.play();
		String keyword = keywordEdit.getText().toString();
		// Focus is dropped for both outcomes.
		keywordEdit.clearFocus();
		// The raw text is counted, so "a" shows the toast while "ab" or " a" starts a search.
		if (keyword.length()>1) {
			startSearch(keyword);
			 InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	         imm.hideSoftInputFromWindow(keywordEdit.getWindowToken(), 0);
		} else {
			Toast.makeText(getActivity(), "Please enter at least 2 characters keyword.", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void onDestroy() {
		// A search still running is cancelled, so its results never reach the dropped dialog and
		// views.
		if (searchTask != null) {
			searchTask.cancel(true);
		}
		songListAdapter.dispose();
		songs.clear();
		if (loadingDialog!=null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		super.onDestroy();
	}

	/**
	 * The task lowercases the keyword itself, so callers may pass any case.
	 */
	public void startSearch(String keyword) {
		searchTask = new ShowSearchResultList(keyword);
		searchTask.execute();
	}
	
	/**
	 * The AsyncTask parameters go unused; the keyword arrives through the constructor instead.
	 */
	private class ShowSearchResultList extends AsyncTask<String, String, Boolean> {
		
		private Cursor cursor = null;
		
		private String keyword;
		/**
		 * Holds only albums that have an art path, so a song whose album lacks art gets a null
		 * album and the adapter shows the placeholder.
		 */
		private Map<Integer, Album> albumMap = new HashMap<Integer, Album>();

		public ShowSearchResultList(String keyword) {
			this.keyword = keyword.toLowerCase();
		}
		
		@Override
		protected void onPreExecute() {
			loadingDialog.show();
			// Cleared on the UI thread before the background work starts, and the list is told, so
			// a layout during the query sees the empty list.
			songs.clear();
			songListAdapter.notifyDataSetChanged();
			super.onPreExecute();
		}
		
		@Override
        protected Boolean doInBackground(String... params) {
			// First pass: read every album's id and art path into albumMap.
			String[] projection = { MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM_ART };
			String selection = null;
			String[] selectionArgs = null;
			String sortOrder = null;
			cursor = getActivity().getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);
			
			while (cursor.moveToNext()) {
				Album album = new Album();
				album.id = cursor.getInt(0);
				album.path = cursor.getString(1);
				if (album.path!=null) {
					albumMap.put(album.id, album);
				}
			}
			
			cursor.close();
			
			// the keyword is bound as an argument, not written into the SQL
			selection = MediaStore.Audio.Media.IS_MUSIC + "!= 0 " + "AND (LOWER(" + MediaStore.Audio.Media.TITLE + ") LIKE ? " + "OR LOWER(" + MediaStore.Audio.Media.ARTIST + ") LIKE ?)";
			projection = new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TITLE, 
					MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ALBUM_ID
			};
			// The keyword is wrapped in % on both sides, so "love" matches it anywhere in the
			// lowercased title or artist.
			selectionArgs = new String[] { "%" + keyword + "%", "%" + keyword + "%" };
			sortOrder = MediaStore.Audio.Media.TITLE + " ASC";
			
			// This cursor stays open here. It is read and closed in onPostExecute, or in onCancelled.
			cursor = getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);
			
            return true;
        }
		
		@Override
		protected void onPostExecute(Boolean result) {
			
			// Set before the rows are added so the highlight follows this search's keyword.
			songListAdapter.setKeyword(this.keyword);
			
			while (cursor.moveToNext()) {
				Song song = new Song();
				song.id = cursor.getInt(0);
				song.artist = cursor.getString(1);
				// The check is case-sensitive, so only artist strings containing lowercase
				// "unknown" are replaced.
				if (song.artist.contains("unknown")) {
					song.artist = "Unknown Artist";
				}
				song.title = cursor.getString(2);
				song.data = cursor.getString(3);
				song.displayName = cursor.getString(4);
				song.duration = cursor.getLong(5);
				int albumId = cursor.getInt(6);
				// A null result means the album had no art path in the first query.
				song.album = albumMap.get(albumId);
				songs.add(song);
				
			}
			
			if (songs.size() == 0) {
				searchResultView.setVisibility(View.GONE);
				searchEmptyText.setVisibility(View.VISIBLE);
			} else {
				searchEmptyText.setVisibility(View.GONE);
				searchResultView.setVisibility(View.VISIBLE);
			}
			
			
			if (cursor != null) {
				cursor.close();
			}
			songListAdapter.notifyDataSetChanged();
			
			// Scrolls back to the first row for each new result set.
			searchResultView.setSelection(0);
			loadingDialog.dismiss();
			super.onPostExecute(result);
		}
		
		@Override
		protected void onCancelled() {
			// onPostExecute, which closes the cursor, does not run for a cancelled search.
			if (cursor != null) {
				cursor.close();
			}
		}
	}



}
