// Stands in for TeeChart's DateTime: a moment, kept as milliseconds and given to series as days.
package com.talverex.teechart;

public class DateTime {
	private final long millis;

	public DateTime(long millis) {
		this.millis = millis;
	}

	/** Days since 1970-01-01, the x value a series stores. */
	public double toDouble() {
		return millis / 86400000.0;
	}
}
