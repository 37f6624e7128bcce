package com.talverex.teechart.tools;

import com.talverex.teechart.IBaseChart;

import java.util.ArrayList;

/**
 * A collection of Tool objects
 * <p>
 * Tools are series markers, data cursors, smoothing algorithms, trading
 * indicators, etc. Tools can be added to a chart by means of chart.getTools().
 */
public class ToolsCollection extends ArrayList {
	public transient IBaseChart chart;

	public ToolsCollection(IBaseChart aChart) {
		chart = aChart;
	}

	/**
	 * Sets the tool's chart first, which already inserts it here; internalAdd then finds it and
	 * adds no duplicate.
	 */
	public Tool add(Tool tool) {
		tool.setChart(chart);
		return internalAdd(tool);
	}

	Tool internalAdd(Tool tool) {
		if (indexOf(tool) == -1)
			super.add(tool);
		return tool;
	}

	public Tool add(Class cls) throws InstantiationException,
			IllegalAccessException {
		// Requires a public no-argument constructor on the given class, and the class must extend
		// Tool or the cast fails.
		Tool aTool = (Tool) cls.newInstance();
		return add(aTool);
	}

	public Tool getTool(int index) {
		return (Tool) get(index);
	}

	public void setTool(int index, Tool tool) {
		set(index, tool);
	}

	/**
	 * Compares by identity, not equals, so each tool instance appears at most once.
	 */
	public int indexOf(Tool item) {
		int result = -1;

		for (int t = 0; t < size(); t++)
			if (getTool(t) == item) {
				result = t;
				break;
			}

		return result;
	}

	public void remove(Tool item) {
		int p = indexOf(item);

		if (p != -1) {
			// Calls the index-based remove inherited from ArrayList, not this method.
			remove(p);
			chart.invalidate();
		}
	}

	/**
	 * Moves every tool to the new chart; each tool's setChart removes it from this collection's
	 * old owner only if that chart differs.
	 */
	public void setChart(IBaseChart aChart) {
		chart = aChart;
		for (int t = 0; t < size(); t++)
			getTool(t).setChart(aChart);
	}

}
