// Stands in for TeeChart's ChangeListener: told when a tool's state changes.
package com.talverex.teechart.events;

import java.util.EventListener;

public interface ChangeListener extends EventListener {
	void stateChanged(ChangeEvent e);
}
