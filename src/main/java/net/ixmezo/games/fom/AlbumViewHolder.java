/*
 * Holds the title, artist and album-art views of one grid cell so AlbumGridAdapter can reuse them
 * without repeated findViewById lookups.
 */
package net.ixmezo.games.fom;

import android.widget.ImageView;
import android.widget.TextView;

public class AlbumViewHolder {

    public TextView titleText;
    public TextView artistText;
    public ImageView songAlbumImage;

    public AlbumViewHolder(TextView titleText, TextView artistText,
            ImageView songAlbumImage) {
        super();
        this.titleText = titleText;
        this.artistText = artistText;
        this.songAlbumImage = songAlbumImage;
    }

}
