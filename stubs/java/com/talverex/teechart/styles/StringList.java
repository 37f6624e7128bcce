// Stands in for TeeChart's StringList: the points' labels, by point index ("" where none).
package com.talverex.teechart.styles;

import java.util.ArrayList;

public class StringList extends ArrayList<String> {
	public String getString(int index) {
		String s = index < size() ? get(index) : null;
		return s == null ? "" : s;
	}

	public void setString(int index, String value) {
		while (size() <= index)
			add(null);
		set(index, value);
	}
}
