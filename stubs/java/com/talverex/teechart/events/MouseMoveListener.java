// Stands in for TeeChart's MouseMoveListener: told when the mouse moves over a tool's chart.
package com.talverex.teechart.events;

import java.util.EventListener;

public interface MouseMoveListener extends EventListener {
	void mouseMoved(FrameworkMouseEvent e);
}
