package net.ixmezo.games.fom.util;

public class DateUtil {

	/**
	 * A length in milliseconds as "m:ss", e.g. 125000 gives "2:05". Minutes are not wrapped into
	 * hours, so an hour-long song reads "60:00".
	 */
	public static String longToTimeText(long ms) {
		long totalSeconds = ms / 1000;
		long minutes = totalSeconds / 60;
		long seconds = totalSeconds % 60;

		if (seconds < 10) {
			return minutes + ":0" + seconds;
		}
		return minutes + ":" + seconds;
	}
}
