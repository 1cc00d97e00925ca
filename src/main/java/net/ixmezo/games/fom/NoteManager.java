package net.ixmezo.games.fom;

import java.util.ArrayList;

/**
 * The notes of the running game and their judgement: counts, combo and score. Static, one game at
 * a time; reset() starts the next game. Times are song times in ms.
 */
public class NoteManager {
	public static final int LANE_COUNT = 4;
	// How far a touch may be from a note's time, either way, for each result.
	private static final long PERFECT_TIME = 50;
	private static final long GREAT_TIME = 100;
	private static final long GOOD_TIME = 150;
	private static final long BAD_TIME = 200;
	// Points for PERFECT, GREAT, GOOD, BAD and MISS, in TouchResult order. Each result that
	// keeps the combo also adds 10 points per note of the combo.
	private static final int[] RESULT_SCORE = {500, 300, 100, 10, 0};

	/**
	 * Added to every note's time; the delay buttons of the adjust game move it by 100.
	 */
	public static long noteDelayTime = 0;
	/**
	 * Set when both notes of a double note are judged PERFECT.
	 */
	public static boolean doublePerfect = false;
	/**
	 * Games in a row that hit every note. GameActivity counts it; reset() keeps it.
	 */
	public static int hitRate100Count = 0;
	public static float totalMinute = 0;

	private static ArrayList<Note> noteList = new ArrayList<Note>();
	// Every note before this index is judged.
	private static int firstOpenIndex = 0;
	private static int perfectCount = 0;
	private static int greatCount = 0;
	private static int goodCount = 0;
	private static int badCount = 0;
	private static int missCount = 0;
	private static int comboCount = 0;
	private static int maxComboCount = 0;
	private static long score = 0;

	static class Note {
		final int id;
		final long time;
		final int lane;
		TouchResult result = TouchResult.NONE;
		// The other note of a double note.
		Note partner;

		Note(int id, long time, int lane) {
			this.id = id;
			this.time = time;
			this.lane = lane;
		}

		long getHitTime() {
			return time + noteDelayTime;
		}
	}

	public static void reset() {
		noteList.clear();
		firstOpenIndex = 0;
		perfectCount = 0;
		greatCount = 0;
		goodCount = 0;
		badCount = 0;
		missCount = 0;
		comboCount = 0;
		maxComboCount = 0;
		score = 0;
		doublePerfect = false;
		totalMinute = 0;
	}

	/**
	 * Notes must come in time order. A note at the same time as the one before makes a double
	 * note with it.
	 */
	static Note addNote(long time, int lane) {
		Note note = new Note(getNextId(), time, lane);
		if (!noteList.isEmpty()) {
			Note last = noteList.get(noteList.size() - 1);
			if (last.time == time) {
				last.partner = note;
				note.partner = last;
			}
		}
		noteList.add(note);
		return note;
	}

	static ArrayList<Note> getNoteList() {
		return noteList;
	}

	/**
	 * Judges a touch in a lane against the open note of that lane nearest in time. A touch
	 * further than the BAD window from every such note judges nothing and gives NONE.
	 */
	public static TouchResult touch(int lane, long time) {
		Note nearest = null;
		for (int i = firstOpenIndex; i < noteList.size(); i++) {
			Note note = noteList.get(i);
			long diff = Math.abs(time - note.getHitTime());
			if (note.getHitTime() - time > BAD_TIME) {
				break;
			}
			if (note.result == TouchResult.NONE && note.lane == lane && diff <= BAD_TIME
					&& (nearest == null || diff < Math.abs(time - nearest.getHitTime()))) {
				nearest = note;
			}
		}
		if (nearest == null) {
			return TouchResult.NONE;
		}
		long diff = Math.abs(time - nearest.getHitTime());
		TouchResult result;
		if (diff <= PERFECT_TIME) {
			result = TouchResult.PERFECT;
		} else if (diff <= GREAT_TIME) {
			result = TouchResult.GREAT;
		} else if (diff <= GOOD_TIME) {
			result = TouchResult.GOOD;
		} else {
			result = TouchResult.BAD;
		}
		judge(nearest, result);
		return result;
	}

	/**
	 * Judges MISS every open note whose BAD window has passed by the given time and returns
	 * them.
	 */
	public static ArrayList<Note> checkMiss(long time) {
		ArrayList<Note> missed = new ArrayList<Note>();
		for (int i = firstOpenIndex; i < noteList.size(); i++) {
			Note note = noteList.get(i);
			if (time - note.getHitTime() <= BAD_TIME) {
				break;
			}
			if (note.result == TouchResult.NONE) {
				judge(note, TouchResult.MISS);
				missed.add(note);
			}
		}
		while (firstOpenIndex < noteList.size() && noteList.get(firstOpenIndex).result != TouchResult.NONE) {
			firstOpenIndex++;
		}
		return missed;
	}

	private static void judge(Note note, TouchResult result) {
		note.result = result;
		switch (result) {
			case PERFECT:
				perfectCount++;
				if (note.partner != null && note.partner.result == TouchResult.PERFECT) {
					doublePerfect = true;
				}
				break;
			case GREAT:
				greatCount++;
				break;
			case GOOD:
				goodCount++;
				break;
			case BAD:
				badCount++;
				break;
			default:
				missCount++;
				break;
		}
		if (result == TouchResult.BAD || result == TouchResult.MISS) {
			comboCount = 0;
		} else {
			comboCount++;
			if (comboCount > maxComboCount) {
				maxComboCount = comboCount;
			}
		}
		score += RESULT_SCORE[result.ordinal()] + comboCount * 10;
	}

	/**
	 * The rank of the game so far, by the same tiers as GameActivity's achievement check.
	 */
	public static Rank getRank() {
		if (missCount == 0 && maxComboCount > 200) {
			return Rank.SS;
		} else if (missCount < 2 && maxComboCount > 150) {
			return Rank.S;
		} else if (missCount < 5 && maxComboCount > 100) {
			return Rank.A;
		} else if (missCount < 10 || maxComboCount > 50) {
			return Rank.B;
		} else if (missCount < 20 || maxComboCount > 30) {
			return Rank.C;
		}
		return Rank.D;
	}

	/**
	 * Ids count from 1, so a game has getNextId() - 1 notes.
	 */
	public static int getNextId() {
		return noteList.size() + 1;
	}

	public static int getPerfectCount() {
		return perfectCount;
	}

	public static int getGreatCount() {
		return greatCount;
	}

	public static int getGoodCount() {
		return goodCount;
	}

	public static int getBadCount() {
		return badCount;
	}

	public static int getMissCount() {
		return missCount;
	}

	public static int getComboCount() {
		return comboCount;
	}

	public static int getMaxComboCount() {
		return maxComboCount;
	}

	public static long getFinalScore() {
		return score;
	}
}
