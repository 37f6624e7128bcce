// Stands in for TeeChart's DragListener: told while a tool is dragged and when the drag ends.
package com.talverex.teechart.events;

import java.util.EventListener;

public interface DragListener extends EventListener {
	void dragMoving(ChangeEvent e);

	void dragFinished(ChangeEvent e);
}
