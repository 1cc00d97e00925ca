package net.ixmezo.games.fom;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

/**
 * The plain Java part of loading a song, run on GameMain's loading thread: decodes an MP3 to PCM
 * with JLayer, finds its onsets as note candidates and places the notes of a difficulty.
 */
class SongAnalyzer {
	// Length of one analysis window in ms.
	private static final int WINDOW_TIME = 10;
	// A peak must stand above this many times the mean rise of the windows around it.
	private static final int THRESHOLD_RANGE = 20;
	private static final float THRESHOLD_MULTIPLIER = 1.5f;
	// A peak must be the biggest rise within this many windows either way.
	private static final int PEAK_RANGE = 3;
	// Rises below this share of the biggest one are noise.
	private static final float MIN_RELATIVE_VALUE = 0.05f;
	// A note at least this many times as strong as the notes around it gets a second note.
	private static final float ACCENT_MULTIPLIER = 2f;
	private static final long ACCENT_RANGE = 2000;

	private float[] energy = new float[1024];
	private int windowCount = 0;
	private int windowSize = 0;
	private long frameCount = 0;
	private int channels;
	private int sampleRate;

	/**
	 * Decodes the whole stream, keeping only the energy of the signal's changes in each window.
	 * Returns false when the stream holds no MP3 frame.
	 */
	boolean decode(InputStream in) throws Exception {
		Bitstream bitstream = new Bitstream(in);
		Decoder decoder = new Decoder();
		float windowEnergy = 0;
		int windowFill = 0;
		float last = 0;
		try {
			Header header;
			while ((header = bitstream.readFrame()) != null) {
				SampleBuffer output = (SampleBuffer) decoder.decodeFrame(header, bitstream);
				if (windowSize == 0) {
					channels = output.getChannelCount();
					sampleRate = output.getSampleFrequency();
					windowSize = sampleRate * WINDOW_TIME / 1000;
				}
				short[] buffer = output.getBuffer();
				int length = output.getBufferLength();
				for (int i = 0; i + channels <= length; i += channels) {
					float sample = 0;
					for (int c = 0; c < channels; c++) {
						sample += buffer[i + c];
					}
					sample /= channels;
					// The first difference stresses attacks over steady tones.
					float change = sample - last;
					last = sample;
					windowEnergy += change * change;
					frameCount++;
					if (++windowFill == windowSize) {
						addWindow(windowEnergy);
						windowEnergy = 0;
						windowFill = 0;
					}
				}
				bitstream.closeFrame();
			}
		} finally {
			bitstream.close();
		}
		return frameCount > 0;
	}

	private void addWindow(float value) {
		if (windowCount == energy.length) {
			float[] grown = new float[energy.length * 2];
			System.arraycopy(energy, 0, grown, 0, windowCount);
			energy = grown;
		}
		energy[windowCount++] = value;
	}

	/**
	 * Onsets are the windows whose rise of energy peaks above the rises around it. Positions are
	 * in frames; values are the rises, relative values their share of the biggest.
	 */
	PreloadData findCandidates() {
		float[] rise = new float[windowCount];
		float maxRise = 0;
		for (int i = 1; i < windowCount; i++) {
			rise[i] = Math.max(0, energy[i] - energy[i - 1]);
			maxRise = Math.max(maxRise, rise[i]);
		}
		ArrayList<NoteCandidate> candidates = new ArrayList<NoteCandidate>();
		for (int i = 1; i < windowCount; i++) {
			if (rise[i] < maxRise * MIN_RELATIVE_VALUE) {
				continue;
			}
			float sum = 0;
			int count = 0;
			boolean isPeak = true;
			for (int j = Math.max(0, i - THRESHOLD_RANGE); j <= Math.min(windowCount - 1, i + THRESHOLD_RANGE); j++) {
				sum += rise[j];
				count++;
				if (Math.abs(j - i) <= PEAK_RANGE && (rise[j] > rise[i] || (rise[j] == rise[i] && j < i))) {
					isPeak = false;
				}
			}
			if (isPeak && rise[i] > sum / count * THRESHOLD_MULTIPLIER) {
				NoteCandidate candidate = new NoteCandidate((long) i * windowSize, rise[i], rise[i] / maxRise);
				candidate.relativePosition = (float) i * windowSize / frameCount;
				candidates.add(candidate);
			}
		}
		PreloadData data = new PreloadData();
		data.noteCandidateArray = candidates;
		data.sampleSize = frameCount;
		data.channels = channels;
		data.sampleRate = sampleRate;
		return data;
	}

	/**
	 * Adds the notes of a difficulty to NoteManager: strongest candidates first, each at least
	 * levelInterval ms from every note already taken. Lanes change from note to note; a note much
	 * stronger than its neighbours is a double note in two lanes.
	 */
	static void placeNotes(PreloadData data, int levelInterval) {
		ArrayList<NoteCandidate> sorted = new ArrayList<NoteCandidate>(data.noteCandidateArray);
		Collections.sort(sorted, new Comparator<NoteCandidate>() {
			@Override
			public int compare(NoteCandidate a, NoteCandidate b) {
				return Float.compare(b.value, a.value);
			}
		});
		TreeMap<Long, NoteCandidate> picked = new TreeMap<Long, NoteCandidate>();
		for (NoteCandidate candidate : sorted) {
			long time = candidate.position * 1000 / data.sampleRate;
			Long before = picked.floorKey(time);
			Long after = picked.ceilingKey(time);
			if ((before == null || time - before >= levelInterval) && (after == null || after - time >= levelInterval)) {
				picked.put(time, candidate);
			}
		}
		int lane = 0;
		for (Map.Entry<Long, NoteCandidate> entry : picked.entrySet()) {
			long time = entry.getKey();
			NoteCandidate candidate = entry.getValue();
			lane = (lane + 1 + (int) (candidate.relativeValue * 10) % (NoteManager.LANE_COUNT - 1)) % NoteManager.LANE_COUNT;
			NoteManager.addNote(time, lane);
			float sum = 0;
			int count = 0;
			for (NoteCandidate near : picked.subMap(time - ACCENT_RANGE, time + ACCENT_RANGE).values()) {
				if (near != candidate) {
					sum += near.value;
					count++;
				}
			}
			if (count > 0 && candidate.value >= sum / count * ACCENT_MULTIPLIER) {
				NoteManager.addNote(time, (lane + 2) % NoteManager.LANE_COUNT);
			}
		}
	}
}
