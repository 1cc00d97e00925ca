/*
 * Serializable holder for precomputed note candidates with the audio's sample position, sample
 * size, channel count and sample rate; the constructor leaves every field unset.
 */
package net.ixmezo.games.fom;

import java.io.Serializable;
import java.util.ArrayList;

public class PreloadData implements Serializable {
	private static final long serialVersionUID = 8357120691456921432L;

	public ArrayList<NoteCandidate> noteCandidateArray;
	public float samplePosition;
	public long sampleSize;
	public int channels;
	public int sampleRate;

	public PreloadData() {
	}
}
