// Stands in for TeeChart's Comparator: compares two items of a list by their indexes.
package com.talverex.teechart;

public interface Comparator {
	int compare(int index1, int index2);
}
