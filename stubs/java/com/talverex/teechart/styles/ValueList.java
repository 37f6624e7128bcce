// Stands in for TeeChart's ValueList: one list of a series' values (x, y, z ...), with its
// minimum and maximum. tempValue holds the value the next added point takes in lists other than
// x and y.
package com.talverex.teechart.styles;

import java.io.Serializable;
import java.util.Arrays;

public class ValueList implements Serializable {
	public int count;
	public double[] value = new double[0];
	public boolean statsOk;
	public double tempValue;
	private double minimum, maximum;
	private ValueListOrder order = ValueListOrder.NONE;

	public ValueList(Series series, String name) {
		if (series != null)
			series.valueLists.add(this);
	}

	public void setOrder(ValueListOrder value) {
		order = value;
	}

	public double getValue(int index) {
		return value[index];
	}

	public void setValue(int index, double v) {
		value[index] = v;
		statsOk = false;
	}

	public double getMinimum() {
		stats();
		return minimum;
	}

	public double getMaximum() {
		stats();
		return maximum;
	}

	private void stats() {
		if (!statsOk) {
			minimum = maximum = count > 0 ? value[0] : 0;
			for (int t = 1; t < count; t++) {
				minimum = Math.min(minimum, value[t]);
				maximum = Math.max(maximum, value[t]);
			}
			statsOk = true;
		}
	}

	void append(double v) {
		if (count == value.length)
			value = Arrays.copyOf(value, Math.max(8, count * 2));
		value[count++] = v;
		statsOk = false;
	}

	void removeAt(int index) {
		System.arraycopy(value, index + 1, value, index, count - index - 1);
		count--;
		statsOk = false;
	}

	void swap(int a, int b) {
		double v = value[a];
		value[a] = value[b];
		value[b] = v;
	}
}
