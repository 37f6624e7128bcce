// Stands in for TeeChart's MultiLine: the widest line and the line count of a text.
package com.talverex.teechart;

public class MultiLine {
	public int width, count;

	public MultiLine(int width, int count) {
		this.width = width;
		this.count = count;
	}
}
