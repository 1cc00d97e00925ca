/*
 * Passes the album art radio's id to OptionGroupListener and writes each value given to set into
 * the fragment's albumArtOn.
 */
package net.ixmezo.games.fom;

/**
 * Album art on or off.
 */
public class AlbumArtListener extends OptionGroupListener {
	private OptionFragment fragment;

	public AlbumArtListener(OptionFragment fragment) {
		super(R.id.albumArtOnRadio);
		this.fragment = fragment;
	}

	@Override
	void set(boolean on) {
		fragment.albumArtOn = on;
	}
}
