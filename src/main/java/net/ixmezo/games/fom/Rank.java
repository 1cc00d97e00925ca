/*
 * Ranks SS to D carry values 1 to 6 and NONE is 0 shown as "-"; getStrFromValue scans all ranks
 * and returns the matching label, or null for any other value.
 */
package net.ixmezo.games.fom;

public enum Rank {
	SS(1, "SS"), S(2, "S"), A(3, "A"), B(4, "B"), C(5, "C"), D(6, "D"), NONE(0, "-");

	private int value;
	private String str;

	Rank(int value, String str) {
		this.value = value;
		this.str = str;
	}

	public int getValue() {
		return value;
	}

	public String getStr() {
		return str;
	}

	public static String getStrFromValue(int value) {
		for (Rank rank : values()) {
			if (rank.value == value)
				return rank.str;
		}
		return null;
	}
}
