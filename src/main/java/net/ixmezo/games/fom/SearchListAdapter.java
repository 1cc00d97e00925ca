/*
 * Binds a list of songs to list rows. Each row shows the title and artist, with the first
 * case-insensitive match of the current keyword drawn in a colored font, plus the duration and
 * album art loaded through Picasso, or a placeholder image when there is no art path. The adapter
 * reads the list object its caller passed in, so changes the caller makes to that list appear
 * after notifyDataSetChanged. setKeyword only changes how rows are drawn from then on.
 */
package net.ixmezo.games.fom;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import net.ixmezo.games.fom.custom.ResourceHolder;
import net.ixmezo.games.fom.util.DateUtil;

public class SearchListAdapter extends BaseAdapter {
	
	private Activity activity;
	private List<Song> songList;
	/**
	 * Searched for in the lowercased title and artist; its length sets how many characters the
	 * highlight span covers.
	 */
	private String keyword;
	
	public SearchListAdapter(Activity activity, List<Song> songList) {
		this.activity = activity;
		this.songList = songList;
	}
	
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	
	
	/**
	 * A recycled row is reused as is, so every view in it is set again below to avoid showing a
	 * previous song's values.
	 */
	public View getView(int position, View v, ViewGroup parent) {
		if (v == null) {
			v = activity.getLayoutInflater().inflate(R.layout.list_song_item, null);
		}
		
		Song song = songList.get(position);
		if (song != null) {
			TextView titleText = (TextView)v.findViewById(R.id.titleText);
			
			int index;
			// Example: title "Hello World" and keyword "wor" give index 6, so start is "Hello ",
			// middle wraps "Wor" and end is "ld"; slicing the original title keeps its own letter
			// case inside the highlight.
			index = song.title.toLowerCase().indexOf(keyword);
			if (keyword!=null && index>-1) {
				String start = song.title.substring(0, index);
				String middle = "<font color='#A0FCFC'>"+song.title.substring(index, keyword.length()+index)+"</font>";
				String end = song.title.substring(keyword.length()+index);
				titleText.setText(Html.fromHtml(start + middle + end));
			} else {
				titleText.setText(song.title);
			}
			
			TextView artistText = (TextView)v.findViewById(R.id.artistText);
			
			index = song.artist.toLowerCase().indexOf(keyword);
			if (keyword!=null && index>-1) {
				String start = song.artist.substring(0, index);
				String middle = "<font color='#A0FCFC'>"+song.artist.substring(index, keyword.length()+index)+"</font>";
				String end = song.artist.substring(keyword.length()+index);
				artistText.setText(Html.fromHtml(start + middle + end));
			} else {
				artistText.setText(song.artist);
			}
			
			
			TextView durationText = (TextView)v.findViewById(R.id.durationText);
			durationText.setText(DateUtil.longToTimeText(song.duration));
			
			ImageView songAlbumImage = (ImageView)v.findViewById(R.id.songAlbumImage);
			
			// Only albums that carry an art path get an image loaded, decoded to 196 by 196 pixels
			// and center-cropped.
			if (song.album!=null && song.album.path!=null) {
				Picasso.with(activity)
				.load(new File(song.album.path))
				.resize(196, 196)
				.centerCrop()
				.into(songAlbumImage);
			} else {
				// A cover still loading for the row's last song would land over the placeholder.
				Picasso.with(activity).cancelRequest(songAlbumImage);
				songAlbumImage.setImageBitmap(ResourceHolder.getEmptyAlbumArt(activity));
			}
		}
		
		return v;
	}

	@Override
	public int getCount() {
		return songList.size();
	}

	@Override
	public Object getItem(int location) {
		return songList.get(location);
	}

	@Override
	public long getItemId(int location) {
		// The row id is just its position, so ids are not stable when the list changes.
		return location;
	}
	
	/**
	 * Clearing here empties the same list object the caller handed in, not a copy.
	 */
	public void dispose() {
		songList.clear();
		activity = null;
	}

}
