/*
 * Lists nine built-in sample songs with ids -1 to -9, no data path and no album. Tapping one
 * records tab 0 as the last tab, hands the song to MainActivity.setSong and hides the list. The
 * adapter is built once in onCreate, attached to each new view in onCreateView and disposed in
 * onDestroy.
 */
package net.ixmezo.games.fom;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class SampleListFragment extends Fragment {

	/**
	 * The negative ids make ReadyFragment show bundled art for these songs. The null data makes it
	 * label them MP3.
	 */
	private List<Song> songs = new ArrayList<Song>();
	private SongListAdapter songListAdapter;
	private ListView songListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		Song song1 = new Song();
		// The ids must stay negative and must differ from -10, which ReadyFragment treats as "no
		// song chosen".
		song1.id = -1;
		song1.artist = "Alex Grey";
		song1.title = "Ocean Motion";
		song1.data = null;
		song1.displayName = "Ocean Motion";
		song1.duration = 56000;
		song1.album = null;
		songs.add(song1);

		Song song2 = new Song();
		song2.id = -2;
		song2.artist = "Jack White";
		song2.title = "New Life";
		song2.data = null;
		song2.displayName = "New Life";
		song2.duration = 60000;
		song2.album = null;
		songs.add(song2);

		Song song3 = new Song();
		song3.id = -3;
		song3.artist = "Bob Acri";
		song3.title = "Sleep Away (Short Ver.)";
		song3.data = null;
		song3.displayName = "Sleep Away (Short Ver.)";
		song3.duration = 66000;
		song3.album = null;
		songs.add(song3);

		Song song4 = new Song();
		song4.id = -4;
		song4.artist = "Mr. Scruff";
		song4.title = "Kalimba (Short Ver.)";
		song4.data = null;
		song4.displayName = "Kalimba (Short Ver.)";
		song4.duration = 125000;
		song4.album = null;
		songs.add(song4);

		Song song5 = new Song();
		song5.id = -5;
		song5.artist = "Owen Mulcahy";
		song5.title = "Rock Star";
		song5.data = null;
		song5.displayName = "Rock Star";
		song5.duration = 75000;
		song5.album = null;
		songs.add(song5);

		Song song6 = new Song();
		song6.id = -6;
		song6.artist = "Owen Mulcahy";
		song6.title = "Go for It";
		song6.data = null;
		song6.displayName = "Go for It";
		song6.duration = 73000;
		song6.album = null;
		songs.add(song6);

		Song song7 = new Song();
		song7.id = -7;
		song7.artist = "Jeremy Kim";
		song7.title = "Happy Digital Anthem";
		song7.data = null;
		song7.displayName = "Happy Digital Anthem";
		song7.duration = 64000;
		song7.album = null;
		songs.add(song7);

		Song song8 = new Song();
		song8.id = -8;
		song8.artist = "Benjamin Segal";
		song8.title = "Big Room";
		song8.data = null;
		song8.displayName = "Big Room";
		song8.duration = 81000;
		song8.album = null;
		songs.add(song8);

		Song song9 = new Song();
		song9.id = -9;
		song9.artist = "Simone Nuform";
		song9.title = "Beautiful Moments";
		song9.data = null;
		song9.displayName = "Beautiful Moments";
		song9.duration = 96000;
		song9.album = null;
		songs.add(song9);

		super.onCreate(savedInstanceState);

		// The adapter wraps the same list that the click handler indexes, so the rows and the
		// positions stay aligned.
		songListAdapter = new SongListAdapter(getActivity(), songs);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_file_list, container, false);

		songListView = (ListView) v.findViewById(R.id.songListView);
		songListView.setVisibility(View.VISIBLE);
		songListView.setAdapter(songListAdapter);

		songListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				SoundEffectManager.play();

				SharedPreferences pref = getActivity().getSharedPreferences(C.SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE);

				SharedPreferences.Editor editor = pref.edit();
				// Saves tab 0 synchronously before the song is handed over.
				editor.putInt(C.SP_LAST_TAB_INDEX, 0);
				editor.commit();

				// The clicked position indexes songs directly, which relies on the adapter showing
				// the list in the same order.
				Song song = songs.get(position);

				((MainActivity)getActivity()).setSong(song);
				((MainActivity)getActivity()).hideFileList();
			}
		});

		return v;
	}

	@Override
	public void onDestroy() {
		songListAdapter.dispose();

		// Each onCreate adds all nine songs again, so clearing here keeps a reused list from
		// holding duplicates.
		songs.clear();

		super.onDestroy();
	}
}
