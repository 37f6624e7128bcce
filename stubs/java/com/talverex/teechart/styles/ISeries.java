// Stands in for TeeChart's ISeries: what tools ask of any series.
package com.talverex.teechart.styles;

public interface ISeries {
	int getCount();

	boolean getActive();

	/** Index of the first point drawn last time, or -1. */
	int getFirstVisible();

	/** Index of the last point drawn last time, or -1. */
	int getLastVisible();
}
