package net.ixmezo.games.fom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Judging touches into results, with the score, combo and counts that the achievements read.
 */
public class NoteManagerTest {

	@Test
	public void touchesAreJudgedByTheirTimeFromTheNote() {
		NoteManager.reset();
		NoteManager.noteDelayTime = 100;
		for (int i = 0; i < 17; i++) {
			NoteManager.addNote(1000 * (i + 1), i % NoteManager.LANE_COUNT);
		}
		// on time (the delay moves every note 100 ms later), then slightly and further off
		long[] offsets = {0, 30, -40, 0, 0, 50, 0, -50, 0, 0, 0, 0, 80, -100, 180, -120};
		TouchResult[] expected = new TouchResult[16];
		java.util.Arrays.fill(expected, 0, 12, TouchResult.PERFECT);
		expected[12] = TouchResult.GREAT;
		expected[13] = TouchResult.GREAT;
		expected[14] = TouchResult.BAD;
		expected[15] = TouchResult.GOOD;
		for (int i = 0; i < 16; i++) {
			NoteManager.Note note = NoteManager.getNoteList().get(i);
			if (i == 14) {
				assertEquals(14, NoteManager.getComboCount());
				// far off, and in another lane, nothing is judged
				assertEquals(TouchResult.NONE, NoteManager.touch(note.lane, note.time + 100 - 400));
				assertEquals(TouchResult.NONE, NoteManager.touch((note.lane + 1) % 4, note.time + 100));
			}
			assertEquals("note " + i, expected[i], NoteManager.touch(note.lane, note.time + 100 + offsets[i]));
		}
		// the last note is never touched
		assertEquals(0, NoteManager.checkMiss(17000 + 100 + 200).size());
		assertEquals(1, NoteManager.checkMiss(17000 + 100 + 201).size());

		assertEquals(12, NoteManager.getPerfectCount());
		assertEquals(2, NoteManager.getGreatCount());
		assertEquals(1, NoteManager.getGoodCount());
		assertEquals(1, NoteManager.getBadCount());
		assertEquals(1, NoteManager.getMissCount());
		assertEquals(0, NoteManager.getComboCount());
		assertEquals(14, NoteManager.getMaxComboCount());
		assertEquals(18, NoteManager.getNextId());
		// the score the o777o achievement asks for
		assertEquals(7770, NoteManager.getFinalScore());
		NoteManager.noteDelayTime = 0;
	}

	@Test
	public void doublePerfectAndScoresOfWholeGames() {
		NoteManager.reset();
		NoteManager.addNote(1000, 0);
		NoteManager.addNote(1000, 2);
		NoteManager.addNote(2000, 1);
		NoteManager.addNote(2000, 3);
		NoteManager.touch(0, 1000);
		NoteManager.touch(2, 1060);
		assertFalse(NoteManager.doublePerfect);
		NoteManager.touch(3, 2000);
		NoteManager.touch(1, 2010);
		assertTrue(NoteManager.doublePerfect);

		// a long perfect song passes a million; a song left untouched scores 0
		NoteManager.hitRate100Count = 2;
		NoteManager.totalMinute = 3;
		NoteManager.reset();
		assertEquals(2, NoteManager.hitRate100Count);
		assertEquals(0, NoteManager.totalMinute, 0);
		assertFalse(NoteManager.doublePerfect);
		for (int i = 0; i < 400; i++) {
			NoteManager.addNote(300 * i, i % 4);
			NoteManager.touch(i % 4, 300 * i);
		}
		assertTrue(NoteManager.getFinalScore() > 1000000);
		NoteManager.reset();
		for (int i = 0; i < 400; i++) {
			NoteManager.addNote(300 * i, i % 4);
		}
		assertEquals(400, NoteManager.checkMiss(Long.MAX_VALUE / 2).size());
		assertEquals(0, NoteManager.getFinalScore());
		assertEquals(Rank.D, NoteManager.getRank());
	}
}
