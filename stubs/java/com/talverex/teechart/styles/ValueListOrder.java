// Stands in for TeeChart's ValueListOrder: how a value list is kept sorted; the stand-in keeps
// values in the order they are added.
package com.talverex.teechart.styles;

public enum ValueListOrder {
	/**
	 * Only NONE exists here; TeeChart's ValueListOrder also has ASCENDING and DESCENDING.
	 */
	NONE
}
