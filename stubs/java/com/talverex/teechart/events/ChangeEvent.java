// Stands in for TeeChart's ChangeEvent: something of the source has changed.
package com.talverex.teechart.events;

public class ChangeEvent extends TeeEvent {
	public ChangeEvent(Object source) {
		setSource(source);
	}
}
