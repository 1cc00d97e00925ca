/*
 * Feeds a list of songs to an Android grid, showing each song's title, artist and album art.
 * getView reuses row views through an AlbumViewHolder kept as the view tag, then fills it from the
 * Song at that position. Art is loaded by Picasso from the album's file path, or a shared
 * empty-art bitmap is shown when there is no path. dispose empties the list and drops the
 * activity, so nothing should be drawn after it.
 */
package net.ixmezo.games.fom;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import net.ixmezo.games.fom.custom.ResourceHolder;

public class AlbumGridAdapter extends BaseAdapter {

  /**
   * Stored by reference, not copied, so the clear() in dispose also empties the caller's list.
   */
  private List<Song> albumList;

  private Activity activity;

  public AlbumGridAdapter(Activity activity,
          List<Song> albumList) {
    this.activity = activity;
    this.albumList = albumList;

  }

  @Override
  public View getView (int position, View convertView, ViewGroup parent) {

    View view;
    AlbumViewHolder item;

    // A view with no tag was not built here, so it is inflated fresh rather than cast.
    if (convertView != null && convertView.getTag() != null) {
        view = convertView;
        item = (AlbumViewHolder) view.getTag();
    } else {
        LayoutInflater inflater = this.activity.getLayoutInflater();

        view = inflater.inflate(R.layout.grid_album_item, null);

        TextView titleText = (TextView) view.findViewById(R.id.titleText);

        TextView artistText = (TextView) view.findViewById(R.id.artistText);

        ImageView songAlbumImage = (ImageView) view
                .findViewById(R.id.songAlbumImage);

        item = new AlbumViewHolder(titleText, artistText, songAlbumImage);

        view.setTag(item);

    }

    Song song = albumList.get(position);

    if (song != null) {
        // Cleared first so a recycled view does not keep showing the previous song's art while
        // Picasso loads.
        item.songAlbumImage.setImageDrawable(null);

        item.titleText.setText(song.title);
        item.artistText.setText(song.artist);
        
        if (song.album != null && song.album.path != null) {

            Picasso.with(this.activity).load(new File(song.album.path))
            .resize(196,196).centerCrop()
            .into(item.songAlbumImage);

        }else {
            item.songAlbumImage.setImageBitmap(ResourceHolder.getEmptyAlbumArt(this.activity));
            item.songAlbumImage.setVisibility(View.VISIBLE);
        }
    }

    return view;
  }

  public int getCount() {
      return albumList.size();
  }

  @Override
  public Object getItem (int location) {
      return albumList.get(location);
  }

  public long getItemId (int location) {
      return location;
  }

  
  public void cancelLoading() {
    
  }
 

  
  public void dispose() {
      albumList.clear();

      activity = null;
  }
}
