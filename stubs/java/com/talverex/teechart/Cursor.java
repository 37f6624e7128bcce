// Stands in for TeeChart's Cursor: the mouse cursor shapes.
package com.talverex.teechart;

public enum Cursor {
	DEFAULT
}
