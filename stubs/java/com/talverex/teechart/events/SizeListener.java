// Stands in for TeeChart's SizeListener: told when a tool is resized.
package com.talverex.teechart.events;

import java.util.EventListener;

public interface SizeListener extends EventListener {
	void sizeChanged(ChangeEvent e);
}
