/*
 * Loads songs through GameMain.load with the activity request handler replaced by a proxy that
 * only records the names of the methods called on it, so each test can check which loading steps
 * were reported and in what order. One test loads the song bundled in the assets and checks that
 * its notes keep an even spacing. The other encodes an MP3 of pings at known times and loads it
 * from the file, then loads it again with the file deleted and a null stream. After each load
 * returns, the notes are read back from NoteManager's static state.
 */
package net.ixmezo.games.fom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Loading a song as GameMain's loading thread does: decoding, note candidates, notes by difficulty
 * and the preload cache.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLoadTest {
	private final List<String> calls = new ArrayList<String>();

	@Before
	public void setUp() {
		PrefManager.init(RuntimeEnvironment.getApplication());
		// Each call on the handler appends its method name and returns null, so no screen is
		// touched and the order of loadingStep1, loadingStep2 and hideLoading can be compared as a
		// list.
		GameManager.myRequestHandler = (IActivityRequestHandler) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {IActivityRequestHandler.class}, (proxy, method, args) -> {
					calls.add(method.getName());
					return null;
				});
	}

	@Test
	public void bundledSongGivesNotesOnItsSteadyBeat() throws Exception {
		Song song = new Song();
		song.id = -1;
		new GameMain(song, 0, 100, 2100, 0, 0, false).load(RuntimeEnvironment.getApplication().getAssets().open(GameMain.getAssetPath(song)));
		assertEquals(Arrays.asList("loadingStep1", "loadingStep2", "hideLoading"), calls);
		List<NoteManager.Note> notes = NoteManager.getNoteList();
		assertTrue(notes.size() > 10);
		// The gap between the first two notes sets the beat, and every later gap must lie within
		// 20 ms of it; with a 500 ms beat, gaps from 480 to 520 pass.
		long beat = notes.get(1).time - notes.get(0).time;
		for (int i = 1; i < notes.size(); i++) {
			assertEquals(beat, notes.get(i).time - notes.get(i - 1).time, 20);
		}
	}

	@Test
	public void madeSongGivesNotesAtItsBeatsByDifficultyThenFromTheCache() throws Exception {
		// Twelve beats 250 ms apart, from 500 ms up to 500 + 250 * 11 = 3250 ms; beat 6, at 2000
		// ms, gets the louder ping.
		long[] beats = new long[12];
		for (int i = 0; i < beats.length; i++) {
			beats[i] = 500 + 250 * i;
		}
		File mp3 = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beats.mp3");
		makeMp3(mp3, beats, 6);
		Song song = new Song();
		song.id = 4242;
		song.data = mp3.getPath();

		// normal: a note on every beat, two on the loud one
		new GameMain(song, 0, 220, 2100, 0, 0, false).load(new FileInputStream(mp3));
		assertEquals(Arrays.asList("loadingStep1", "loadingStep2", "hideLoading"), calls);
		// The next id is one past the note count, so 14 means 13 notes: one per beat plus a second
		// on the loud beat.
		assertEquals(beats.length + 2, NoteManager.getNextId());
		for (int i = 0; i < beats.length; i++) {
			// The loud beat's second note sits at index 7, so beats 7 to 11 are found one index
			// later.
			NoteManager.Note note = NoteManager.getNoteList().get(i < 7 ? i : i + 1);
			// MP3 encoding and decoding put the sound up to ~60 ms late
			assertEquals("beat " + i, beats[i] + 35, note.time, 45);
		}
		NoteManager.Note loud = NoteManager.getNoteList().get(6);
		assertEquals(loud.time, NoteManager.getNoteList().get(7).time);
		assertTrue(loud.lane != NoteManager.getNoteList().get(7).lane);

		// easy, loaded again with the file gone: from the cache, notes at least 300 ms apart
		calls.clear();
		assertTrue(mp3.delete());
		// With the file gone and a null stream, the notes can only come from the preload cache,
		// and loadingStep1 is then missing from the calls.
		new GameMain(song, 0, 300, 2100, 0, 0, false).load(null);
		assertEquals(Arrays.asList("loadingStep2", "hideLoading"), calls);
		TreeSet<Long> times = new TreeSet<Long>();
		for (NoteManager.Note note : NoteManager.getNoteList()) {
			times.add(note.time);
		}
		assertTrue(times.size() >= 5 && times.size() < beats.length);
		long last = -1000;
		for (long time : times) {
			assertTrue(time - last >= 300);
			// With the 35 ms shift, beats land near 535 + 250k ms; the expression folds a time to
			// its signed distance from the nearest such point, e.g. 790 gives (790 - 535 + 125) %
			// 250 - 125 = 5, which is within 45.
			assertEquals(0, Math.abs((time - 535 + 125) % 250 - 125), 45);
			last = time;
		}
	}

	/**
	 * A mono MP3 of short 1 kHz pings at the given times (ms), one of them louder.
	 */
	private static void makeMp3(File file, long[] beats, int loudBeat) throws Exception {
		int rate = 44100;
		// Four seconds of 16-bit mono samples at two bytes each, 44100 * 4 * 2 = 352800 bytes,
		// which holds the last ping at 3250 ms plus its 50 ms.
		byte[] pcm = new byte[rate * 4 * 2];
		for (int b = 0; b < beats.length; b++) {
			int start = (int) (beats[b] * rate / 1000);
			double amplitude = b == loudBeat ? 16000 : 6000;
			// rate / 20 = 2205 samples, a 50 ms ping whose sine decays by a factor of e every 400
			// samples.
			for (int i = 0; i < rate / 20; i++) {
				short v = (short) (amplitude * Math.exp(-i / 400.0) * Math.sin(2 * Math.PI * 1000 * i / rate));
				pcm[2 * (start + i)] = (byte) v;
				pcm[2 * (start + i) + 1] = (byte) (v >> 8);
			}
		}
		LameEncoder encoder = new LameEncoder(new javax.sound.sampled.AudioFormat(rate, 16, 1, true, false), 128,
				LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
		byte[] buffer = new byte[encoder.getMP3BufferSize()];
		int chunk = encoder.getPCMBufferSize();
		FileOutputStream out = new FileOutputStream(file);
		for (int pos = 0; pos < pcm.length; pos += chunk) {
			out.write(buffer, 0, encoder.encodeBuffer(pcm, pos, Math.min(chunk, pcm.length - pos), buffer));
		}
		out.write(buffer, 0, encoder.encodeFinish(buffer));
		encoder.close();
		out.close();
	}
}
