package net.ixmezo.games.fom;

public class AudioFormat {

	/**
	 * The extension of the file a path names, without the dot and in its own case ("mp3" for
	 * "/music/a.b/song.mp3"). A file name without a dot gives "".
	 */
	public static String getFileNameExtension(String path) {
		String fileName = path.substring(path.lastIndexOf('/') + 1);
		int dotIndex = fileName.lastIndexOf('.');
		if (dotIndex < 0) {
			return "";
		}
		return fileName.substring(dotIndex + 1);
	}
}
