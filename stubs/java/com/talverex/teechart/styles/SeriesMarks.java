// Stands in for TeeChart's SeriesMarks: the texts a series shows by its points (values or
// labels), hidden until made visible.
package com.talverex.teechart.styles;

import com.talverex.teechart.TextShape;

public class SeriesMarks extends TextShape {
	private int zPosition, arrowLength = 6;
	private MarksStyle style = MarksStyle.VALUE;

	public SeriesMarks(Series series) {
		super(series.getChart());
		setVisible(false);
		setTransparent(true);
	}

	public MarksStyle getStyle() {
		return style;
	}

	public void setStyle(MarksStyle value) {
		if (style != value) {
			style = value;
			invalidate();
		}
	}

	public void setZPosition(int value) {
		zPosition = value;
	}

	/** Moves the mark up by the gap kept between a point and its mark. */
	public void applyArrowLength(SeriesMarksPosition position) {
		position.leftTop.y -= arrowLength;
	}
}
