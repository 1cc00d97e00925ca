/*
 * Serializable record of one possible note: a sample position, a value with its relative value,
 * and a long-note flag; getClone copies position, value, relativeValue and isLongNote.
 */
package net.ixmezo.games.fom;

import java.io.Serializable;

public class NoteCandidate implements Serializable {
	private static final long serialVersionUID = -7031190042826937455L;

	public boolean isLongNote = false;
	public long position;
	public float value;
	public float relativePosition;
	public float relativeValue;

	/**
	 * relativePosition stays 0 and isLongNote false until set directly.
	 */
	public NoteCandidate(long position, float value, float relativeValue) {
		this.position = position;
		this.value = value;
		this.relativeValue = relativeValue;
	}

	public NoteCandidate getClone() {
		NoteCandidate noteCandidate = new NoteCandidate(position, value, relativeValue);
		noteCandidate.isLongNote = isLongNote;

		return noteCandidate;
	}
}
