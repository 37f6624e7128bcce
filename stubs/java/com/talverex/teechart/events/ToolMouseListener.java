// Stands in for TeeChart's ToolMouseListener: told when a tool is clicked.
package com.talverex.teechart.events;

import java.util.EventListener;

public interface ToolMouseListener extends EventListener {
	void toolClicked(FrameworkMouseEvent e);
}
