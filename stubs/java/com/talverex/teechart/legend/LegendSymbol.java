// Stands in for TeeChart's LegendSymbol: the colour box drawn before each legend text.
package com.talverex.teechart.legend;

public class LegendSymbol {
	private boolean continuous;

	/** True would join the boxes into one colour band; the stand-in draws them apart. */
	public boolean getContinuous() {
		return continuous;
	}
}
