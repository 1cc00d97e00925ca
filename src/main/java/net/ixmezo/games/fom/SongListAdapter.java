/*
 * Fills a list view with one row per Song. getView inflates a row layout only when no recycled
 * view is passed in, then fills in the title, artist, formatted duration and album art for the
 * song at that position. The art is a built-in bitmap, a file loaded through Picasso, or a
 * placeholder. getCount, getItem and getItemId all read the same list. That list is the one given
 * to the constructor, not a copy, so dispose clears the caller's list too and getCount reports
 * zero afterwards.
 */
package net.ixmezo.games.fom;

import android.app.Activity;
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

public class SongListAdapter extends BaseAdapter {

    private Activity activity;
    private List<Song> songList;

    public SongListAdapter(Activity activity, List<Song> songList) {
        this.activity = activity;
        this.songList = songList;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        if (v == null) {
            v = activity.getLayoutInflater().inflate(R.layout.list_song_item, null);
        }
        Song song = songList.get(position);
        // A null entry skips all filling, so a recycled row keeps whatever it showed last.
        if (song != null) {
            TextView titleText = (TextView) v.findViewById(R.id.titleText);
            titleText.setText(song.title);

            TextView artistText = (TextView) v.findViewById(R.id.artistText);
            artistText.setText(song.artist);

            TextView durationText = (TextView) v.findViewById(R.id.durationText);
            durationText.setText(DateUtil.longToTimeText(song.duration));

            ImageView songAlbumImage = (ImageView) v.findViewById(R.id.songAlbumImage);
            // A recycled row may still wait for its last song's art, which would land over this one.
            Picasso.with(activity).cancelRequest(songAlbumImage);
            // Bundled songs have negative ids and use the built-in art
            if (song.id < 0) {
                songAlbumImage.setImageBitmap(ResourceHolder.getBundleMusicArt(activity));
            } else {
                // A song with no album or no album path gets the empty-art bitmap; otherwise the
                // file is decoded at 196 by 196 and center-cropped to fill the view.
                if (song.album != null && song.album.path != null) {
                    Picasso.with(activity)
                            .load(new File(song.album.path))
                            .resize(196, 196)
                            .centerCrop()
                            .into(songAlbumImage);
                } else {
                    songAlbumImage.setImageBitmap(ResourceHolder.getEmptyAlbumArt(activity));
                }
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
        // The row position serves as the id, so an id follows the position and not the song.
        return location;
    }

    /**
     * Empties the shared list and drops the activity reference, so any row that has to be inflated
     * after this has no activity to inflate from.
     */
    public void dispose() {
        songList.clear();
        activity = null;
    }
}
