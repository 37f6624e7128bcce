// Stands in for TeeChart's ChartDrawEvent: a stage of the chart's drawing, told to its tools.
package com.talverex.teechart.events;

public class ChartDrawEvent extends TeeEvent {
	private final int id, drawPart;

	public ChartDrawEvent(Object source, int id, int drawPart) {
		setSource(source);
		this.id = id;
		this.drawPart = drawPart;
	}

	public int getID() {
		return id;
	}

	public int getDrawPart() {
		return drawPart;
	}
}
