// Stands in for TeeChart's Gallery: the list of chart kinds a series offers to choose from.
package com.talverex.teechart.editors.gallery;

import java.util.ArrayList;

public class Gallery {
	private final ArrayList<String> subCharts = new ArrayList<String>();

	public void createSubChart(String caption) {
		subCharts.add(caption);
	}
}
