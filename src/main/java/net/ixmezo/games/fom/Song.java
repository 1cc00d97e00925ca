/*
 * Serializable record of one music track, filled from MediaStore rows and passed in Intent extras;
 * album stays null when no art path was found.
 */
package net.ixmezo.games.fom;

import java.io.Serializable;

public class Song implements Serializable {
	private static final long serialVersionUID = 7787480673009455410L;
	public int id;
	public String artist;
	public String title;
	public String data;
	public String displayName;
	public long duration;
	public Album album;
	public boolean isAlbum = false;
	public Song() {}
}
