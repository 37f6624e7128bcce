// Stands in for TeeChart's StringAlignment: text placed from, around or up to its x position.
package com.talverex.teechart.drawing;

public enum StringAlignment {
	NEAR, CENTER, FAR
}
