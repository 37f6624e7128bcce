// Stands in for TeeChart's TeeEvent: the base of the chart's events, with the object it came from.
package com.talverex.teechart.events;

public class TeeEvent {
	private Object source;

	public void setSource(Object value) {
		source = value;
	}
}
