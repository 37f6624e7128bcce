// Stands in for TeeChart's EventListenerList: listeners kept as (class, listener) pairs.
package com.talverex.teechart.events;

import java.util.ArrayList;
import java.util.EventListener;

public class EventListenerList {
	private final ArrayList<Object> pairs = new ArrayList<Object>();

	public void add(Class<?> type, EventListener l) {
		pairs.add(type);
		pairs.add(l);
	}

	public void remove(Class<?> type, EventListener l) {
		for (int i = pairs.size() - 2; i >= 0; i -= 2)
			if (pairs.get(i) == type && pairs.get(i + 1) == l) {
				pairs.remove(i + 1);
				pairs.remove(i);
				return;
			}
	}

	/** Class at even indexes, its listener at the next odd one. */
	public Object[] getListenerList() {
		return pairs.toArray();
	}
}
