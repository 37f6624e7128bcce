// Stands in for TeeChart's events Utils: hands mouse events to the listeners registered for them.
package com.talverex.teechart.events;

public final class Utils {
	private Utils() {
	}

	/** Moves (id 5) go to every MouseMoveListener of the (class, listener) pairs. */
	public static void handleMouseEvents(Object[] listeners, FrameworkMouseEvent e) {
		if (e.getID() == 5)
			for (int i = listeners.length - 2; i >= 0; i -= 2)
				if (listeners[i] == MouseMoveListener.class)
					((MouseMoveListener) listeners[i + 1]).mouseMoved(e);
	}
}
